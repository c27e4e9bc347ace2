#!/usr/bin/env bash
# Android resource step of the plain-Maven build (exec-maven-plugin, phase generate-sources).
#
#   android-res.sh BASEDIR BUILD_DIR APP_PACKAGE
#
# Optional settings (environment):
#   ANDROID_EXTRA_PACKAGES  ':'-separated packages that get an R class too (e.g. "app")
#   ANDROID_FRAMEWORK_EXT   dir with AndroidManifest.xml (package "android") + res/ declaring
#                           framework attributes newer than API 29 with their real ids; built
#                           with `aapt package -x`, given to aapt as a second -I (core >= 1.7)
#   ANDROID_JETIFY          AAR file names still on android.support.*: rewritten to AndroidX
#                           first (tools/Jetify.java, jetifier jars in BUILD_DIR/jetifier)
#   AAPT, ANDROID_FRAMEWORK_RES  the aapt binary and the framework-res.apk to link against
#
# Reads the AAR lists that maven-dependency-plugin:build-classpath wrote in initialize
# (target/android/aars-main.txt, aars-all.txt; declaration order = aapt -S order), then
#  1. unpacks every AAR under target/android/aar/NAME, and unzips its classes.jar (and
#     libs/*.jar) into target/classes (test-only AARs: target/test-classes), a folder
#     that is already on every compile and test class path;
#  2. patches the library res/ that Debian's aapt (v1, Android 10) cannot read;
#  3. runs aapt once: R.java for the app package, EXTRA_PACKAGES and every library
#     package that has resources (all with the app's final ids), R.txt, and the
#     resources APK (resources.arsc + compiled res + manifest + assets);
#  4. writes BuildConfig.java (as AGP would: DEBUG, APPLICATION_ID, BUILD_TYPE,
#     VERSION_CODE, VERSION_NAME from the manifest) and compiles it and the R classes
#     straight into target/classes (kotlinc would otherwise parse ~2 MB of R.java per package);
#  5. writes com/android/tools/test_config.properties into target/test-classes,
#     which is how Robolectric finds the manifest and the resources APK.
set -euo pipefail

BASE=$1 TARGET=$2 PKG=$3
EXTRA=${ANDROID_EXTRA_PACKAGES:-} FWX=${ANDROID_FRAMEWORK_EXT:-} JETIFY=${ANDROID_JETIFY:-}
JAVA=java; [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/java" ] && JAVA=$JAVA_HOME/bin/java
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAVAC=javac; [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/javac" ] && JAVAC=$JAVA_HOME/bin/javac
OUT=$TARGET/android
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets

command -v "$AAPT" >/dev/null || { echo "android-res: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-res: unzip not found: apt-get install unzip" >&2; exit 1; }

read_list() { local IFS=:; local line=""; [ -f "$1" ] && { read -r line < "$1" || true; }; echo $line; }
MAIN_AARS=($(read_list "$OUT/aars-main.txt"))
ALL_AARS=($(read_list "$OUT/aars-all.txt"))

# ---- up to date? (sources, pom, this script and the AAR list unchanged, outputs present)
STAMP=$OUT/.stamp
CONFIG=$TEST_CLASSES/com/android/tools/test_config.properties
STATE="${MAIN_AARS[*]} | ${ALL_AARS[*]} | $PKG | $EXTRA | $FWX | $JETIFY | $AAPT | $FRAMEWORK_RES"
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$STATE" ] && [ -f "$CONFIG" ] \
   && [ -f "$CLASSES/${PKG//.//}/R.class" ] \
   && [ -z "$(find "$MANIFEST" "$RES" "$BASE/pom.xml" "$0" $( [ -d "$ASSETS" ] && echo "$ASSETS") $( [ -n "$FWX" ] && echo "$FWX") -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "android-res: up to date"
  exit 0
fi
rm -f "$STAMP"
rm -rf "$OUT/aar" "$OUT/gen"
mkdir -p "$OUT/aar" "$OUT/gen" "$CLASSES" "$TEST_CLASSES"

# ---- 1+2. unpack AARs, patch their res/
S_ARGS=() PACKAGES=()
[ -n "$EXTRA" ] && PACKAGES+=("$EXTRA")
declare -A IS_MAIN=()
for aar in "${MAIN_AARS[@]}"; do IS_MAIN[$aar]=1; done

unpack() {  # aar dest-classes
  local aar=$1 dest=$2 name d
  name=$(basename "$aar" .aar)
  d=$OUT/aar/$name
  if [[ " $JETIFY " == *" $name.aar "* ]]; then
    "$JAVA" -cp "$(ls "$TARGET"/jetifier/*.jar | tr '\n' :)" "$(dirname "$0")/Jetify.java" "$aar" "$OUT/$name.aar" >&2
    aar=$OUT/$name.aar
  fi
  unzip -q -o "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  echo "$d"
}

for aar in "${MAIN_AARS[@]}"; do
  d=$(unpack "$aar" "$CLASSES")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not know the <id name=".."/> shorthand of aapt2
    # and refuses a format="" on an android: attribute inside <declare-styleable>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    # aapt v1 needs an id declared before a plain @id/ reference (material forward refs)
    find "$d/res" -mindepth 2 -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    S_ARGS+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "${ALL_AARS[@]}"; do  # test-only AARs (androidx.test:monitor from Robolectric, ...)
  [ -n "${IS_MAIN[$aar]:-}" ] || unpack "$aar" "$TEST_CLASSES" >/dev/null
done

# ---- 3. aapt: R.java for all packages + R.txt + resources APK
INCLUDES=(-I "$FRAMEWORK_RES")
if [ -n "$FWX" ]; then
  "$AAPT" package -f -x -M "$FWX/AndroidManifest.xml" -S "$FWX/res" -F "$OUT/framework-ext.apk"
  INCLUDES+=(-I "$OUT/framework-ext.apk")
fi
AAPT_ARGS=(package -f --auto-add-overlay
  -M "$MANIFEST" -S "$RES" "${S_ARGS[@]}" "${INCLUDES[@]}"
  -m -J "$OUT/gen" --output-text-symbols "$OUT" -F "$OUT/resources.ap_")
[ -d "$ASSETS" ] && AAPT_ARGS+=(-A "$ASSETS")
[ ${#PACKAGES[@]} -gt 0 ] && AAPT_ARGS+=(--extra-packages "$(IFS=:; echo "${PACKAGES[*]}")")
# (with a framework-ext, aapt warns "ResTable_typeSpec entry count inconsistent": harmless)
"$AAPT" "${AAPT_ARGS[@]}" 2> >(grep -v -e 'entry count inconsistent' -e 'is beyond type entryCount' >&2)

# ---- 4. BuildConfig + compile the generated classes into target/classes
attr() { sed -n "s/.*android:$1=\"\([^\"]*\)\".*/\1/p" "$MANIFEST" | head -1; }
mkdir -p "$OUT/gen/${PKG//.//}"
cat > "$OUT/gen/${PKG//.//}/BuildConfig.java" <<EOF
package $PKG;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("${BUILD_DEBUG:-true}");
  public static final String APPLICATION_ID = "$PKG";
  public static final String BUILD_TYPE = "${BUILD_TYPE:-debug}";
  public static final int VERSION_CODE = $(attr versionCode | grep . || echo 1);
  public static final String VERSION_NAME = "$(attr versionName)";
}
EOF
find "$OUT/gen" -name R.java -o -name BuildConfig.java > "$OUT/r-sources.txt"
"$JAVAC" -nowarn -encoding UTF-8 --release 17 -implicit:none -d "$CLASSES" @"$OUT/r-sources.txt"

# ---- 5. Robolectric: binary resources from the APK aapt made
mkdir -p "$(dirname "$CONFIG")"
cat > "$CONFIG" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
EOF
echo "$STATE" > "$STAMP"
echo "android-res: ${#MAIN_AARS[@]} AARs ($(( ${#S_ARGS[@]} / 2 )) with res), R for ${#PACKAGES[@]}+1 packages, $OUT/resources.ap_"
