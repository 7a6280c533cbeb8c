#!/usr/bin/env bash
# Unpacks each AAR in $1/aar-files into $1/aars/<name>/ (res/ and manifest for aapt) and puts the
# classes of its classes.jar and libs/*.jar into $1/classes, the module's own classes.
set -euo pipefail
target=$1
rm -rf "$target/aars"
mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$target/aars/$name"
    for jar in "$target/aars/$name/classes.jar" "$target/aars/$name"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
    done
done
rm -rf "$target/classes/META-INF"
