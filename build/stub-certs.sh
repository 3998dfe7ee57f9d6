#!/bin/bash
# Makes the stand-in servers' TLS key (one key, every host name of stubs/hosts as a SAN) and a trust
# store holding its certificate, under <build-dir>/stubs/. Nothing here is committed; an existing
# pair is kept. Usage: stub-certs.sh <basedir> <build-dir>
set -euo pipefail
BASEDIR=$1
OUT=$2/stubs
PASS=changeit
[ -f "$OUT/server.p12" ] && [ -f "$OUT/trust.p12" ] && exit 0
mkdir -p "$OUT"
rm -f "$OUT/server.p12" "$OUT/trust.p12" "$OUT/cert.pem"
san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) print "dns:" $i }' "$BASEDIR/stubs/hosts" | sort -u | paste -sd, -)
keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" \
  -ext "SAN=$san,ip:127.0.0.1" -storetype PKCS12 -keystore "$OUT/server.p12" -storepass $PASS -keypass $PASS
keytool -exportcert -alias stubs -keystore "$OUT/server.p12" -storepass $PASS -rfc -file "$OUT/cert.pem"
keytool -importcert -noprompt -alias stubs -file "$OUT/cert.pem" -storetype PKCS12 -keystore "$OUT/trust.p12" -storepass $PASS
echo "stub-certs: $OUT/server.p12 and trust.p12 for $(echo "$san" | tr ',' '\n' | wc -l) names"
