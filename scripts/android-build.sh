#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the support library AARs onto the class paths and
# has Debian's aapt make R and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = folder of AARs, $2 = classes folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
}

res_args=(-S src/main/res)
packages=()
unpack $target/aar/main $target/classes
unpack $target/aar/test $target/test-classes

mkdir -p $target/generated-sources/r $target/generated-resources
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I $framework \
  "${res_args[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $target/generated-sources/r -F $target/generated-resources/resources.ap_ \
  -A src/main/assets

mkdir -p $target/test-classes/com/android/tools
cat > $target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/generated-resources/resources.ap_
android_custom_package=com.evdalia.push
PROPS
