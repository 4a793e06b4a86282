#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin): unpacks the AARs' classes into target/classes,
# makes R for the app and for each library with Debian's aapt, and tells Robolectric where the
# manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")"
IFS=: read -ra aars < target/aars.txt || true
res=(-S src/main/res)
packages=()
for aar in "${aars[@]}"; do
    dir=target/aars/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
    done
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
done
rm -rf target/classes/META-INF
mkdir -p target/generated-sources/r target/android target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/android/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/android/resources.ap_
android_custom_package=co.prilevia.secco.decisionhelper
PROPERTIES
