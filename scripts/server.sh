#!/usr/bin/env bash
# Helpers for the stand-in content server that the tests and the start use (see stubs/server).
#   server.sh keystore  makes target/server.jks, the server's key and the tests' trust store
#   server.sh wait      returns once the server answers on 127.0.0.1:443 (fails after 60 s)
set -euo pipefail
cd "$(dirname "$0")/.."
case "$1" in
  keystore)
    mkdir -p target
    [ -f target/server.jks ] || keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
      -dname CN=site.example -ext SAN=dns:site.example,dns:apis.site.example \
      -keystore target/server.jks -storetype JKS -storepass changeit -keypass changeit -noprompt ;;
  wait)
    for _ in $(seq 300); do
      (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && exit 0
      sleep 0.2
    done
    echo "content server did not start" >&2; exit 1 ;;
esac
