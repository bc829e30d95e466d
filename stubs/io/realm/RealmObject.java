package io.realm;

/**
 * Stand-in for Realm's model base class. A model keeps its data in its own fields, with a
 * public no-argument constructor and one field marked @PrimaryKey.
 */
public abstract class RealmObject {
}
