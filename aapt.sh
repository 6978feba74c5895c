#!/bin/sh
# Called by Maven (exec-maven-plugin, generate-sources phase); needs `unzip`, `aapt`
# and /usr/share/android-framework-res/framework-res.apk (apt: aapt android-framework-res).
# In : target/aars/*.aar       compile-scope AARs (copied by maven-dependency-plugin)
#      target/test-aars/*.aar  test-scope AARs (androidx.test:monitor, espresso-idling-resource)
# Out: target/classes, target/test-classes  <- classes.jar (+ libs/*.jar) of every AAR
#      target/generated-sources/r/**/R.java  <- R for the app package and every library package
#      target/dpstatus-res.apk                  <- resources.arsc + binary xml + assets, for Robolectric
set -eu
cd "$(dirname "$0")"
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p $T/classes $T/test-classes $T/generated-sources/r

explode() { # $1 = x.aar -> unpacked into dir x/, its jars unzipped into $2
  d=${1%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}

RES="-S src/main/res"   # aapt: first -S wins on conflicts, so the app's res come first
PKGS=""
for a in $T/aars/*.aar; do
  explode "$a" $T/classes
  d=${a%.aar}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES="$RES -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  PKGS="$PKGS${PKGS:+:}$p"
done
for a in $T/test-aars/*.aar; do
  if [ -f "$a" ]; then explode "$a" $T/test-classes; fi
done

# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml $RES -A src/main/assets \
  -I "$FRAMEWORK" --extra-packages "$PKGS" \
  -J $T/generated-sources/r -F $T/dpstatus-res.apk
