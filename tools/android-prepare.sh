#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources) from the project folder.
# Maven puts no AAR on a class path, so this script:
#  1. unzips every AAR listed in target/aar/compile.txt (written by dependency:build-classpath):
#     classes.jar and libs/*.jar into target/classes, res/ and the manifest's package remembered;
#     AARs only in target/aar/test.txt (test scope: androidx.test monitor, ...) go to target/test-classes;
#  2. links src/main/res with every AAR's res using aapt 1 into target/app.ap_, writing final R
#     classes for the app's package and every AAR package into target/generated-sources/r;
#  3. writes com/android/tools/test_config.properties for Robolectric into
#     target/generated-test-resources/robolectric.
# Inputs unchanged since the last run: steps 1-2 are skipped.
set -euo pipefail

cd "$(dirname "$0")/.."
T=target
AAR_DIR=$T/aar
UNPACKED=$T/aar-unpacked
GEN_R=$T/generated-sources/r
APK=$T/app.ap_
TEST_CONFIG_DIR=$T/generated-test-resources/robolectric/com/android/tools
MANIFEST=src/main/AndroidManifest.xml
RES=src/main/res
ASSETS=src/main/assets
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

die() { echo "android-prepare: $*" >&2; exit 1; }
[ -f "$MANIFEST" ] || die "$MANIFEST is missing"
[ -f "$FRAMEWORK" ] || die "$FRAMEWORK is missing (apt-get install -y android-framework-res)"
command -v "$AAPT" >/dev/null || die "aapt not found (apt-get install -y aapt)"
command -v unzip >/dev/null || die "unzip not found (apt-get install -y unzip)"
[ -f "$AAR_DIR/compile.txt" ] || die "$AAR_DIR/compile.txt is missing (dependency:build-classpath runs first)"

# the package of a manifest (AAR manifests are plain XML)
manifest_package() {
  tr '\n' ' ' < "$1" | grep -o '<manifest[^>]*' | grep -o 'package="[^"]*"' | head -n 1 | cut -d'"' -f2
}

APP_PACKAGE=$(manifest_package "$MANIFEST")
[ -n "$APP_PACKAGE" ] || die "no package in $MANIFEST"

# AAR paths, in Maven's class path order (the project's own declarations first)
split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t COMPILE_AARS < <(split "$AAR_DIR/compile.txt")
TEST_AARS=()
if [ -f "$AAR_DIR/test.txt" ]; then
  while IFS= read -r a; do
    printf '%s\n' "${COMPILE_AARS[@]}" | grep -qxF "$a" || TEST_AARS+=("$a")
  done < <(split "$AAR_DIR/test.txt")
fi

# one folder per AAR, named artifact-version plus a short hash of its path
unpacked_dir() { echo "$UNPACKED/$(basename "$1" .aar)-$(printf '%s' "$1" | md5sum | cut -c1-8)"; }

# the state this run is built from; a change means unzip and link again
state=$( { printf '%s\n' "$APP_PACKAGE" "${COMPILE_AARS[@]}" -- "${TEST_AARS[@]}"; } )
STATE_FILE=$AAR_DIR/prepared.state

unzip_jars() { # $1: unpacked AAR folder, $2: class output folder
  mkdir -p "$2"
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

if [ ! -f "$STATE_FILE" ] || [ "$(cat "$STATE_FILE")" != "$state" ] || [ ! -d "$T/classes" ] \
   || [ ! -f "$AAR_DIR/classes.sentinel" ] || [ ! -f "$(cat "$AAR_DIR/classes.sentinel")" ]; then
  rm -rf "$UNPACKED"
  mkdir -p "$UNPACKED"
  : > "$AAR_DIR/res-dirs.txt"
  : > "$AAR_DIR/packages.txt"
  for a in "${COMPILE_AARS[@]}" "${TEST_AARS[@]}"; do
    [ -f "$a" ] || die "missing AAR $a"
    d=$(unpacked_dir "$a")
    mkdir -p "$d"
    unzip -qq -o "$a" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
  done
  for a in "${COMPILE_AARS[@]}"; do
    d=$(unpacked_dir "$a")
    unzip_jars "$d" "$T/classes"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      echo "$d/res" >> "$AAR_DIR/res-dirs.txt"
    fi
    # an R class is generated for each AAR that has resources or whose classes use its R
    pkg=$(manifest_package "$d/AndroidManifest.xml")
    if [ -n "$pkg" ] && { [ -d "$d/res" ] || { [ -f "$d/classes.jar" ] \
         && { unzip -p "$d/classes.jar" 2>/dev/null || true; } | grep -aqF "${pkg//.//}/R\$"; }; }; then
      echo "$pkg" >> "$AAR_DIR/packages.txt"
    fi
  done
  for a in "${TEST_AARS[@]}"; do
    unzip_jars "$(unpacked_dir "$a")" "$T/test-classes"
  done
  sentinel=$(find "$T/classes" -name '*.class' -print -quit)
  echo "$sentinel" > "$AAR_DIR/classes.sentinel"
  rm -f "$APK"
  printf '%s\n' "$state" > "$STATE_FILE"
fi

# resources: link again when the app's manifest, res or assets are newer than the last link
inputs=("$MANIFEST")
[ -d "$RES" ] && inputs+=("$RES")
[ -d "$ASSETS" ] && inputs+=("$ASSETS")
if [ ! -f "$APK" ] || [ ! -d "$GEN_R" ] \
   || [ -n "$(find "${inputs[@]}" -newer "$APK" -print -quit 2>/dev/null)" ]; then
  args=(package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST")
  # the first -S wins: the app's own resources override the libraries'
  [ -d "$RES" ] && args+=(-S "$RES")
  while IFS= read -r r; do args+=(-S "$r"); done < "$AAR_DIR/res-dirs.txt"
  [ -d "$ASSETS" ] && args+=(-A "$ASSETS")
  args+=(-I "$FRAMEWORK" -J "$GEN_R.tmp" -F "$APK.tmp")
  extra=$(grep -vxF "$APP_PACKAGE" "$AAR_DIR/packages.txt" | awk '!seen[$0]++' | paste -sd: - || true)
  [ -n "$extra" ] && args+=(--extra-packages "$extra")
  rm -rf "$GEN_R.tmp" "$APK.tmp"
  mkdir -p "$GEN_R.tmp"
  "$AAPT" "${args[@]}" || die "aapt failed: $AAPT ${args[*]}"
  rm -rf "$GEN_R"
  mv "$GEN_R.tmp" "$GEN_R"
  mv "$APK.tmp" "$APK"
fi

mkdir -p "$TEST_CONFIG_DIR"
config="android_resource_apk=$APK
android_merged_manifest=$MANIFEST
android_custom_package=$APP_PACKAGE"
[ -d "$ASSETS" ] && config="$config
android_merged_assets=$ASSETS"
if [ ! -f "$TEST_CONFIG_DIR/test_config.properties" ] \
   || [ "$(cat "$TEST_CONFIG_DIR/test_config.properties")" != "$config" ]; then
  printf '%s\n' "$config" > "$TEST_CONFIG_DIR/test_config.properties"
fi
