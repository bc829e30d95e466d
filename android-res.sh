#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources); lives in the project folder.
#   $1 = target folder (absolute); target/aars-main.txt and target/aars-test.txt list the
#   AAR files Maven resolved (written by dependency:build-classpath just before).
# 1. unpacks every AAR into target/aar/<name>/ and copies the classes of its
#    classes.jar (and libs/*.jar) into target/classes (test AARs: target/test-classes),
#    the one folder that is on both the compile and the test class path;
# 2. runs aapt (v1) over src/main/res plus every AAR res folder: R.java for the app
#    package and for every AAR package that has resources, and the resource APK;
# 3. writes com/android/tools/test_config.properties, which tells Robolectric where
#    the manifest and the resource APK are.
set -euo pipefail
cd "$(dirname "$0")"

T=$1
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

RES_ARGS=()   # -S dir for each AAR that has resources (in sorted path order: deterministic)
PKGS=()       # the Java package of each of those AARs: each gets its own R class

unpack() {    # $1 = list file written by build-classpath, $2 = classes folder
  [ -s "$1" ] || return 0
  while IFS= read -r aar; do
    [ -n "$aar" ] || continue
    # name = last groupId segment + file name, e.g. core-core-1.1.0 vs test-core-1.5.0
    local name d
    name=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
    d=$T/aar/$name
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    if [ -n "$(find "$d/res" -type f -print -quit 2>/dev/null)" ]; then
      RES_ARGS+=(-S "$d/res")
      PKGS+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
    fi
  done < <(tr ':' '\n' < "$1" | LC_ALL=C sort)
  # a module-info.class among the classes would make surefire use the module path
  rm -f "$2/module-info.class"
}

unpack "$T/aars-main.txt" "$T/classes"
unpack "$T/aars-test.txt" "$T/test-classes"

ASSETS=()
if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
# the project's own extra R packages: the photo-edit library part and com.qq.e (ContentScreenshotsActivity)
PKGS+=(com.raldator.watermark_removal.ui com.qq.e)
EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")

# The first -S wins when two folders define the same resource: the app's own first.
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J "$T/generated-sources/r" "${EXTRA[@]}" \
  -F "$T/resources.ap_"

APP_PACKAGE=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
