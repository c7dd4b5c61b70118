#!/usr/bin/env bash
# Unpacks each AAR, puts its classes into target/classes and makes R for the app and every library
# with Debian's aapt, from src/main/res and the AARs' res folders.
set -eu
cd "$(dirname "$0")/.."
res=() packages=()
for file in target/aars/*.aar; do
  aar=${file%.aar}
  unzip -qqo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qqo "$aar/classes.jar" -d target/classes
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
mkdir -p target/generated-sources/r
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
