package io.realm;

/**
 * Stand-in for Realm's schema, as handed to a migration. The stand-in keeps no schema: models
 * are stored as their fields are, so there is nothing to change in it.
 */
public class RealmSchema {
}
