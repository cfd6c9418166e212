#!/usr/bin/env bash
# Makes the R classes and the resource table with Debian's aapt from src/main/res, the manifest and
# the AARs' res, and points Robolectric at the result. The library example's own data (example/res)
# goes into the same table, which only the Robolectric runs use.
set -euo pipefail
root=$1 target=$2 aarres=$3 framework=$4
# R classes that the sources already hold are not generated again.
own="com.garbeno.room.controller.core.ui com.garbeno.common"
held=$(cd "$root/src/main/java" && find . -name R.java | sed 's#^\./##; s#/R.java$##; s#/#.#g')
extra=$( (echo "$own" | tr ' ' '\n'; cat "$aarres/packages.txt") | sort -u | grep -vxF -f <(echo "$held"; echo com.garbeno.drc) | paste -sd: -)
args=()
for d in "$aarres"/*/; do args+=(-S "$d"); done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$root/src/main/res" -S "$root/example/res" "${args[@]}" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.garbeno.drc
PROPS
