#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes in target/classes
# (only the classes of those in target/aar-classes),
# and makes R and target/resources.ap_ with Debian's aapt (called by the pom).
set -e
cd "$(dirname "$0")/.."
out=target/classes
gen=target/generated-sources/r
mkdir -p "$out" "$gen"
res=()
pkgs=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" -x 'META-INF/*'; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt (v1) does not know aapt2's <id name="..."/>.
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|g' {} +
    res+=(-S "$dir/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in target/aar-classes/*.aar; do
  unzip -p "$aar" classes.jar > "${aar%.aar}.jar"
  unzip -qo "${aar%.aar}.jar" -d "$out" -x 'META-INF/*'
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -J "$gen" -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
