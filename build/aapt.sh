#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to BUILD/aar: their classes go into
# BUILD/classes, their res folders and packages go to aapt, which makes R
# (BUILD/generated-sources/r) and the resources package BUILD/resources.ap_ that Robolectric reads
# through com/android/tools/test_config.properties.
# Usage: aapt.sh BUILD FRAMEWORK_RES_APK
set -euo pipefail
build=$1
framework=$2
top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$build/classes" "$build/test-classes/com/android/tools" "$build/generated-sources/r"
res_args=()
packages=()
for aar in "$build"/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && unzip -q -o "$aar")
  [ -f "$dir/classes.jar" ] && (cd "$build/classes" && unzip -q -o "$dir/classes.jar")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=()
if [ ${#packages[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" \
  -S "$top/src/main/res" "${res_args[@]}" -A "$top/src/main/assets" -I "$framework" \
  -J "$build/generated-sources/r" -F "$build/resources.ap_" "${extra[@]}"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.baidu.music.plugin
PROPS
