#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go into target/classes (those of
# the AARs only tests use, in target/test-aars, into target/test-classes),
# their resources and assets go with the app's through Debian's aapt, which writes R and target/resources.ap_.
# Robolectric finds the app's resources through target/test-classes/com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for aar in "$t"/aars/*.aar; do
  [ -e "$aar" ] || continue
  d="$t/aar/$(basename "$aar" .aar)"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$aar" -d "$d"; }
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qn "$j" -d "$t/classes"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && res+=(-A "$d/assets")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
for aar in "$t"/test-aars/*.aar; do
  [ -e "$t/aars/$(basename "$aar")" ] && continue
  unzip -p "$aar" classes.jar > "$t/test-aar.jar" && unzip -qn "$t/test-aar.jar" -d "$t/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]:-}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=$pkg
PROPS
