#!/bin/bash
# 1. Unzips each AAR that maven-dependency-plugin copied to <build-dir>/aar-files/{main,test}/
#    into its own dir <build-dir>/aar/<name>/ (test-only AARs: <build-dir>/test-aar/<name>/).
# 2. Runs Debian's aapt (v1) over the app's res/ and every main AAR's res/:
#  - writes R.java for the app package and, via --extra-packages, for every AAR's package
#    (library code reads its own R classes at run time),
#  - writes the resources apk (resources.arsc + compiled XML + AndroidManifest.xml) that
#    Robolectric's binary resource mode loads.
# Usage: aapt-package.sh <basedir> <build-dir>
set -euo pipefail

BASEDIR=$1
OUT=$2
AAR_FILES=$OUT/aar-files
AAR_DIR=$OUT/aar
TEST_AAR_DIR=$OUT/test-aar
GEN=$OUT/generated-sources/aapt
APK=$OUT/app-resources.apk
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# unzip, falling back to the JDK's jar tool
extract() { # <zip> <dir>
  rm -rf "$2"; mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}
for kind in main test; do
  dest=$AAR_DIR; [ "$kind" = test ] && dest=$TEST_AAR_DIR
  rm -rf "$dest"; mkdir -p "$dest"
  for aar in "$AAR_FILES/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    extract "$(cd "$(dirname "$aar")" && pwd)/$(basename "$aar")" "$dest/$(basename "$aar" .aar)"
  done
done

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)

# The app's res/ comes first: with aapt v1 the leftmost -S wins.
res_args=(-S "$BASEDIR/src/main/res")
pkgs=()
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
  if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ]; then
    pkgs+=("$pkg")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done < <(find "$AAR_DIR" -name AndroidManifest.xml 2>/dev/null | LC_ALL=C sort)

# The shop and printer modules of the app read their own R classes (com.ralretra.shop.R,
# com.ralretra.printstruk.R) over the same resources.
pkgs+=(com.ralretra.shop com.ralretra.printstruk)

extra=$(printf '%s\n' "${pkgs[@]}" | LC_ALL=C sort -u | paste -sd: -)

# assets: the app's, then any AAR's (Robolectric 4.18.1 reads assets from the resources apk)
asset_args=()
for a in "$BASEDIR/src/main/assets" "$AAR_DIR"/*/assets; do
  if [ -d "$a" ] && [ -n "$(ls -A "$a")" ]; then
    asset_args+=(-A "$a")
  fi
done

rm -rf "$GEN"
mkdir -p "$GEN"
rm -f "$APK"

"$AAPT" package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -J "$GEN" \
  -F "$APK" \
  ${extra:+--extra-packages "$extra"}

# aapt writes a Manifest.java for the <permission> of the manifest: the app keeps its own.
find "$GEN" -name Manifest.java -delete

echo "aapt: R.java for $app_pkg and $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) library packages; resources apk $APK"
