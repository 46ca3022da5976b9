#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin
# copied the AARs to <build>/aar/main (compile+runtime) and <build>/aar/test (the rest).
#  0. copy src/main/java, less the files (or folders) that README.md's list "Left out of the build"
#     names, to <build>/generated-sources/app, which kotlinc and javac compile
#  1. unpack each AAR; classes.jar + libs/*.jar -> target/classes (main) or target/test-classes (test)
#  2. aapt (v1) over app res + every main AAR's res: R.java for the app package and for every
#     library package (--extra-packages), and target/resources.ap_ for Robolectric.
# usage: android-prep.sh <basedir> <builddir>
set -euo pipefail
base=$1 out=$2
aapt=${AAPT:-aapt}
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v "$aapt" >/dev/null || [ ! -f "$fw" ] || ! command -v unzip >/dev/null; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
  else
    echo "android-prep: needs aapt, unzip and $fw: apt-get install -y aapt android-framework-res unzip" >&2; exit 1
  fi
fi
app=$out/generated-sources/app
rm -rf "$app" && mkdir -p "$app"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) |
  awk 'NR == FNR { if (/excluded:start/) on = 1; if (/excluded:end/) on = 0
                   if (on && split($0, f, "`") > 2) skip[f[2]] = 1; next }
       { for (p in skip) if ($0 == p || index($0, p "/") == 1) next; print }' "$base/README.md" - |
  (cd "$base/src/main/java" && xargs -r cp -p --parents -t "$app")
res=() pkgs=()
for scope in main test; do
  [ "$scope" = main ] && dest=$out/classes || dest=$out/test-classes
  mkdir -p "$dest"
  while IFS= read -r aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ]; then
      # what aapt2 accepts and aapt v1 does not: <id name="x"/>, a format on a
      # re-declared android: attr, @id/x used before its @+id/x
      find "$dir/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
      res+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1 || true)
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  done < <(find "$out/aar/$scope" -name '*.aar' 2>/dev/null | sort)
done
# the wificonnect classes read their own R
pkgs+=(jp.wellavio.android.wificonnect)
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
rm -rf "$out/generated-sources/r" && mkdir -p "$out/generated-sources/r"
"$aapt" package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
