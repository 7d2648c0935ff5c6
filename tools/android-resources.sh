#!/usr/bin/env bash
# Android build step for Maven (run by exec-maven-plugin in generate-sources).
#  1. unzips every AAR that maven-dependency-plugin copied to target/aar/<scope>/ and puts its
#     classes.jar and libs/*.jar on the class path: main scopes -> target/classes, test scope -> target/test-classes;
#  2. links the app's resources with those of all non-test AARs using Debian's aapt,
#     producing R.java for the app and every library package, and target/resources.ap_;
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources).
# Usage: android-resources.sh <project basedir> <build directory> <app package>
set -euo pipefail
BASE=$1; T=$2; APP_PKG=$3
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$T/generated-sources/r
AP=$T/resources.ap_

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/test-classes" "$GEN"
res_args=(); pkgs=()
[ -d "$BASE/src/main/res" ] && res_args+=(-S "$BASE/src/main/res")
shopt -s nullglob
for scopedir in "$T"/aar/*/; do
  scope=$(basename "$scopedir")
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for aar in "$scopedir"*.aar; do
    lib=$T/aar-unpacked/$scope/$(basename "$aar" .aar)/
    rm -rf "$lib"; mkdir -p "$lib"
    unzip -qqo "$aar" -d "$lib"
    for jar in "$lib"classes.jar "$lib"libs/*.jar; do
      unzip -qqo "$jar" -d "$out"
    done
    [ "$scope" = test ] && continue
    if [ -d "$lib"res ] && [ -n "$(ls -A "$lib"res)" ]; then
      # aapt 1 does not know the <id name=".."/> form that newer AARs use, and takes
      # <attr format=".." name="android:x"/> in a declare-styleable for a redefinition
      find "$lib"res -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      # aapt 1 rejects a layout that names an id (@id/x) before the view that creates it (@+id/x)
      find "$lib"res -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "${lib}res")
      pkg=$(tr '\n' ' ' < "$lib"AndroidManifest.xml | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
      [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
    fi
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} -J "$GEN" -F "$AP"

cfg=$T/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$AP
android_custom_package=$APP_PKG
PROPS
