#!/usr/bin/env bash
# Android build steps that plain Maven cannot do, run by exec-maven-plugin at generate-sources.
#  1. unpack every AAR that maven-dependency-plugin copied to target/aar-files/{main,test}/
#     into target/aar/{main,test}/<groupId.artifactId>/
#  2. extract each AAR's classes.jar (and libs/*.jar) into target/classes (main AARs: compile +
#     test class path) or target/test-classes (test-only AARs, e.g. androidx.test:monitor)
#  3. aapt (Debian's aapt 10): R.java for the manifest package, one R per AAR package
#     (--extra-packages, read from each AAR's AndroidManifest.xml),
#     plus the resource APK target/resources.ap_ that Robolectric loads (binary resources mode).
set -euo pipefail
BASEDIR=$1
TARGET=$2
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$TARGET/generated-sources/aapt
APK=$TARGET/resources.ap_
EXTRA_PACKAGES=()

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # scope classes-dir
  local scope=$1 classes=$2 f name dir
  mkdir -p "$classes"
  for f in "$TARGET/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    dir=$TARGET/aar/$scope/$name
    if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$f" -d "$dir"
    fi
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes"; fi
    done
  done
}
unpack main "$TARGET/classes"
unpack test "$TARGET/test-classes"

res_args=(-S "$BASEDIR/src/main/res")
asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args+=(-A "$BASEDIR/src/main/assets")
for aar in "$TARGET"/aar/main/*/; do
  aar=${aar%/}
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
  fi
  if [ -f "$aar/AndroidManifest.xml" ]; then
    pkg=$(tr '\n' ' ' < "$aar/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && EXTRA_PACKAGES+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${EXTRA_PACKAGES[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$APK"
