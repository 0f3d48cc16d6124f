#!/usr/bin/env bash
# Unpacks each aar that Maven copied to <build dir>/aar (the first argument; target by default), puts its classes into
# <build dir>/classes and links the app's resources with the libraries' by Debian's aapt into R
# (<build dir>/generated-sources/r) and <build dir>/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar-unpacked"
res=() packages=()
for aar in "$t"/aar/*.aar; do
  d="$t/aar-unpacked/$(basename "$aar" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && packages+=("$p")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  $([ -d src/main/assets ] && echo -A src/main/assets) "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" ${extra:+--extra-packages "$extra"}
