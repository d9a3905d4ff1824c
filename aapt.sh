#!/bin/sh
# Build step run by exec-maven-plugin in generate-sources (see pom.xml).
#   1. unzip each AAR copied by maven-dependency-plugin (target/aar*/NAME.aar -> target/aar*/NAME/)
#      and its classes.jar into target/aar-classes (main) or target/aar-test-classes (test only)
#   2. aapt: app + every library res/ -> ONE target/resources.ap_, and R.java for the app and
#      for every library package (read from each AAR's AndroidManifest.xml), all with the same ids
# Usage: aapt.sh <target dir> <framework-res.apk> <java.home>
set -eu
T=$1 FRAMEWORK=$2 JAR=$3/bin/jar
cd "$(dirname "$0")"                                   # project dir: src/main/... below
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

for kind in aar aar-test; do
  out="$T/$kind-classes"; rm -rf "$out"; mkdir -p "$out"
  for a in "$T/$kind"/*.aar; do
    if [ ! -f "$a" ]; then continue; fi
    d="${a%.aar}"; rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$a")
    if [ -f "$d/classes.jar" ]; then (cd "$out" && "$JAR" xf "$d/classes.jar"); fi
  done
  rm -rf "$out/META-INF"
done

S="" PKGS=""
for lib in "$T"/aar/*/; do
  if [ -d "${lib}res" ]; then S="$S -S ${lib}res"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${lib}AndroidManifest.xml" | head -n 1)
  PKGS="$PKGS${PKGS:+:}$pkg"
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/tmp"   # tmp = tests' java.io.tmpdir

set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I "$FRAMEWORK" --extra-packages "$PKGS" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
