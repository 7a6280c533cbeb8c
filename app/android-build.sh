#!/usr/bin/env bash
# Android steps that Maven has no plugin for, run before the app compiles:
#  1. aapt (Debian's) makes R for the app and for every library package, and the resource package
#     (.ap_) with the manifest, resources and assets that Robolectric reads;
#  2. gcc builds the app's JNI library, native-lib, for this machine;
#  3. Robolectric's test_config.properties points at what step 1 made.
set -euo pipefail
app=$1
target=$2
aars=$app/libs/target/aars
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/aar-res" "$target/generated-sources/r"
mkdir -p "$target/aar-res" "$target/generated-sources/r" "$target/native"
res_args=(-S "$app/src/main/res")
packages=()
for dir in "$aars"/*/; do
    name=$(basename "$dir")
    # support-v4 23.2.1 is taken for the classes horizontal-picker uses; its resources would clash.
    [ "$name" = support-v4 ] && continue
    if [ -d "$dir/res" ]; then
        cp -r "$dir/res" "$target/aar-res/$name"
        # aapt v1 does not know <id name="x"/> in values files.
        find "$target/aar-res/$name" -path '*/values*' -name '*.xml' \
            -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res_args+=(-S "$target/aar-res/$name")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --non-constant-id \
    -M "$app/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$app/src/main/assets" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"

java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    "$app/src/main/cpp/native-lib.c" -o "$target/native/libnative-lib.so"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPERTIES
android_resource_apk=$target/resources.ap_
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_merged_assets=$app/src/main/assets
android_custom_package=evmetra.forgetthewordpen
PROPERTIES
