#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes) and runs aapt
# over the app's resources and theirs: R sources into target/generated-sources/r, the resource
# apk that Robolectric reads into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar-x
res=(-S src/main/res)
pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
  case "$name" in *play-services-basement*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  ${extra:+--extra-packages "$extra"} -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_

# The stand-in server's TLS key (stubs/standin), for the HTTPS hosts the app reaches; the tests'
# JVM trusts it through javax.net.ssl.trustStore.
[ -f $T/stand-in.p12 ] || keytool -genkeypair -keystore $T/stand-in.p12 -storetype PKCS12 \
  -storepass changeit -alias stand-in -keyalg RSA -keysize 2048 -validity 36500 -dname CN=stand-in \
  -ext SAN=dns:translate.googleapis.com,dns:datamarket.accesscontrol.windows.net
