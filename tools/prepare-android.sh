#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and runs aapt for R and the resource APK.
set -e
B=$1
rm -rf "$B/aar" "$B/generated-sources/r"
mkdir -p "$B/aar" "$B/generated-sources/r" "$B/classes" "$B/test-classes"
res=() pkgs=()
for a in "$B"/aars/*.aar; do
    n=$(basename "$a" .aar) d="$B/aar/$(basename "$a" .aar)"
    unzip -qo "$a" -d "$d"
    dest="$B/classes"
    case "$n" in monitor-*|espresso-*) dest="$B/test-classes" ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*' > /dev/null
    done
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$B/generated-sources/r" \
    --custom-package com.selvibex.sfj --extra-packages "$extra" -F "$B/resources.ap_"
