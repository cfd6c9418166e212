#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied: their classes (classes.jar, libs/*.jar) go
# into the module's classes, their res/ and package names into target/aar-res for aapt.
# aapt1 does not read some constructs of current AAR res; fix-res.py rewrites the unpacked copies.
set -euo pipefail
target=$1
cd "$target"
rm -rf aar-res && mkdir -p aar-res classes
: > aar-res/packages.txt
for aar in aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp=aar-x/$name
  rm -rf "$tmp" && mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  [ -f "$tmp/classes.jar" ] && unzip -qq -o "$tmp/classes.jar" -d classes
  for lib in "$tmp"/libs/*.jar; do [ -f "$lib" ] && unzip -qq -o "$lib" -d classes; done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    mv "$tmp/res" "aar-res/$name"
    python3 "$(dirname "$0")/fix-res.py" "aar-res/$name"
  fi
  if [ -s "$tmp/R.txt" ]; then
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 >> aar-res/packages.txt
  fi
done
rm -rf aar-x
# Signature files of the unpacked jars would not match the merged jar.
rm -f classes/META-INF/*.SF classes/META-INF/*.RSA classes/META-INF/*.DSA
