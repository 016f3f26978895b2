#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on Maven's class paths,
# runs aapt once over the app's res and every AAR's res (R for the app and each library package),
# and compiles the project's .proto files with protoc.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/../.." && pwd)"
jar="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}/bin/jar"
out="$target/aar/unpacked"
rm -rf "$out" && mkdir -p "$out" "$target/classes" "$target/test-classes"
res_args=() pkgs=(com.nordetix.ad)
for kind in main test; do
  dest="$target/classes"; [ "$kind" = test ] && dest="$target/test-classes"
  for aar in "$target/aar/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    d="$out/$kind/$(basename "$aar" .aar)"; mkdir -p "$d"
    (cd "$d" && "$jar" xf "$aar")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$j" ] && (cd "$dest" && "$jar" xf "$j")
    done
    if [ "$kind" = main ]; then
      if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
  rm -rf "$dest/META-INF"
done
gen="$target/generated-sources/aapt"; mkdir -p "$gen" "$target/android"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --custom-package com.nordetix.facesnap \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$gen" -F "$target/android/resources.ap_"
if [ -d "$base/src/main/proto" ]; then
  mkdir -p "$target/generated-sources/protoc"
  protoc -I "$base/src/main/proto" --java_out="$target/generated-sources/protoc" "$base"/src/main/proto/*.proto
fi
