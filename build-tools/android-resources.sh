#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied to target/aars, puts their classes
# on the class path (target/classes, or target/test-classes for test-only AARs), and runs Debian's
# aapt to build the resource package and the R classes of the app and of each library.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar"

unpack_classes() { # $1 = jar, $2 = destination; unzip exits 11 when META-INF matched nothing
    unzip -qo "$1" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
}

res_args=()
packages=()
for scope in main test; do
    dest="$target/classes"; [ "$scope" = test ] && dest="$target/test-classes"
    for aar in "$target"/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$target/aar/$name"
        [ "$scope" = test ] && [ -d "$dir" ] && continue   # already on the main class path
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unpack_classes "$dir/classes.jar" "$dest"
        for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unpack_classes "$jar" "$dest"; done
        if [ "$scope" = main ]; then
            [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
            fi
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" --custom-package com.garrevex.inventorycount \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/inventory.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$target/inventory.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.garrevex.inventorycount
PROPS
