#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied
# to target/aars (classes into target/classes, androidx.test's into target/test-classes), links
# the app's and the AARs' resources with Debian's aapt into target/resources.ap_ and R sources, and
# writes the test_config.properties that points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD/target
rm -rf "$base/aar" "$base/generated-sources/r"
mkdir -p "$base/aar" "$base/generated-sources/r" "$base/classes" "$base/test-classes/com/android/tools"
res=(-S src/main/res)
packages=()
for aar in "$base"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$base/aar/$name
    unzip -q -o "$aar" -d "$dir"
    case $name in androidx.test.*) out=$base/test-classes ;; *) out=$base/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -f "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay "${res[@]}" -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
    --extra-packages "$extra" -J "$base/generated-sources/r" -F "$base/resources.ap_"
cat > "$base/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$base/resources.ap_
android_custom_package=com.zalraren.messagesandstatusforwhatsapp
EOF
