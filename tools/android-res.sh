#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that Maven resolved, makes R (app and every
# library package) and the resource table with Debian's aapt, and writes Robolectric's test_config.
set -euo pipefail
base="$1"                      # project root
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-x"
res_args=(); pkgs=()
for aar in "$t"/aars-all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar-x/$name"
  dest="$t/test-classes"
  [ -f "$t/aars/$name.aar" ] && dest="$t/classes"     # compile scope; others are test scope
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/AndroidManifest.xml" -S "$base/res" "${res_args[@]}" \
  --extra-packages "$extra" -I "$fw" -J "$t/generated-sources/r" -F "$t/controller.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/controller.ap_
android_merged_manifest=$base/AndroidManifest.xml
android_custom_package=com.obnelor.controller
PROPS
