#!/bin/sh
# Build step (pom.xml, generate-sources): unpacks the aars that maven-dependency-plugin copied to
# target/aar, puts their classes in target/classes, and has aapt make R and the resource package
# that Robolectric reads (target/test-config/com/android/tools/test_config.properties).
set -e
FRAMEWORK="$1"
T="${2:-$PWD/target}"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-config/com/android/tools"
RES=""
PKGS=""
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar)
  d="$T/aar/$n"
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    (cd "$d" && jar xf "$a")
    (cd "$T/classes" && [ -f "$d/classes.jar" ] && jar xf "$d/classes.jar")
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$T/classes" && jar xf "$j"); done
    rm -rf "$T/classes/META-INF"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="$PKGS:$p"
  fi
done
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay \
  -J "$T/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res $RES \
  $ASSETS \
  --extra-packages "com.belnelia.base:com.belnelia.jplayer$PKGS" \
  -I "$FRAMEWORK" -F "$T/resources.ap_"
cat > "$T/test-config/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.belnelia.squaredance
P
