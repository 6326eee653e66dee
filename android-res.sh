#!/bin/sh
# Android part of the Maven build (called by exec-maven-plugin in generate-sources, from ${basedir}).
# Input: AARs copied by maven-dependency-plugin into target/aar/<scope>/*.aar.
set -eu
FRAMEWORK=${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}
T=target
OUT=$T/aapt
GEN=$T/generated-sources/r
rm -rf "$OUT" "$GEN"
mkdir -p "$OUT/flat" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

overlays=""
packages=""
for a in "$T"/aar/*/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -q "$a" -d "$d"
  # classes.jar and libs/*.jar of each AAR: main scopes into classes, test scope into test-classes
  case "$d" in "$T"/aar/test/*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
  done
  # resources of main-scope AARs
  case "$d" in "$T"/aar/test/*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    name=$(basename "$d")
    aapt2 compile --dir "$d/res" -o "$OUT/flat/$name.zip"
    overlays="$overlays -R $OUT/flat/$name.zip"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    packages="$packages${packages:+:}$pkg"
  fi
done

# The ids of the given R.java, so that aapt2 gives each resource the same one.
awk '/public static final class/{t=$5} /public static final int/{n=$5;v=$7;sub(/;/,"",v);if(t=="style")gsub(/_/,".",n);printf "com.quatebex:%s/%s = 0x%08x\n",t,n,v}' src/main/java/com/quatebex/R.java > "$OUT/stable-ids.txt"
aapt2 compile --dir src/main/res -o "$OUT/flat/app.zip"
# shellcheck disable=SC2086
aapt2 link -o "$OUT/resources.ap_" -I "$FRAMEWORK" \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  $overlays -R "$OUT/flat/app.zip" \
  --stable-ids "$OUT/stable-ids.txt" --extra-packages "$packages" \
  --java "$GEN"
# The app's R.java is the hand-written one in src/main/java (same ids, via --stable-ids).
rm "$GEN/com/quatebex/R.java"

# Robolectric's binary-resources hook.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$OUT/resources.ap_
android_custom_package=com.quatebex
EOF
