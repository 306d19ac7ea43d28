#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that the dependency plugin copied to
# target/aars, puts their classes into target/classes (so they are on the compile and test class
# path), links the app's and the libraries' res/ with aapt into R.java and target/resources.ap_,
# and tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD out=$PWD/target
rm -rf "$out/aar" "$out/generated-sources/aapt"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/aapt" "$out/test-classes/com/android/tools"
res=() pkgs=()
for a in "$out"/aars/*.aar; do
  d=$out/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out/classes"
  done
  if [ -d "$d/res" ]; then
    # aapt takes ids only as <item type="id"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/aapt" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.evrivex
CONF
