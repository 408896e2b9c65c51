#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR
# dependency into target/aar. Unpacks each AAR, puts its classes.jar (+ libs/*.jar) into
# target/classes (so javac and surefire see them), then runs aapt v1 over app + library res/:
# R.java for the app package and for every library with an R.txt, and the binary resource
# apk target/resources.ap_ that Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/../.."
T=$PWD/target FW=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res) pkgs=()
rm -rf "$T"/aar/*/ && mkdir -p "$T/classes" "$T/generated-sources/r"
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
rm -f "$T"/aar/*.aar   # re-copied next build, so a changed dependency version leaves no stale AAR behind
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
