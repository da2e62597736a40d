#!/usr/bin/env bash
# Makes the backend stand-in's self-signed certificate (every host name of the hosts file as a subject
# alternative name) and a trust store holding it, for the JVM that runs the app.
# Usage: cert.sh <hosts-file> <out-dir>
set -euo pipefail
hosts=$1; out=$2
[ -f "$out/truststore.p12" ] && [ "$out/truststore.p12" -nt "$hosts" ] && exit 0
rm -rf "$out"; mkdir -p "$out"
san=$(awk '!/^#/ && NF>1 {printf "%sDNS:%s", (n++ ? "," : ""), $2}' "$hosts")
keytool -genkeypair -keystore "$out/backend.p12" -storetype PKCS12 -storepass changeit -alias backend \
  -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" -ext "SAN=$san" >/dev/null 2>&1
keytool -exportcert -keystore "$out/backend.p12" -storepass changeit -alias backend -file "$out/backend.cer" >/dev/null 2>&1
keytool -importcert -noprompt -keystore "$out/truststore.p12" -storetype PKCS12 -storepass changeit \
  -alias backend -file "$out/backend.cer" >/dev/null 2>&1
