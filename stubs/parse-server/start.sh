#!/usr/bin/env bash
# Starts the app's backend on this machine: PostgreSQL (Debian's), then the real Parse Server with
# config.js, and waits until it answers. Mails (password resets) go to mail.jsonl beside this file.
set -euo pipefail
cd "$(dirname "$0")"
[ -d node_modules/parse-server ] || npm install --no-audit --no-fund
pg_ctlcluster 15 main start 2>/dev/null || true
su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname='parse'\"" | grep -q 1 \
  || su postgres -c "psql -c \"CREATE ROLE parse LOGIN PASSWORD 'parse'\""
su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname='parse'\"" | grep -q 1 \
  || su postgres -c "psql -c 'CREATE DATABASE parse OWNER parse'"
curl -sf http://127.0.0.1:1337/parse/health >/dev/null && exit 0
nohup node_modules/.bin/parse-server config.js > parse-server.log 2>&1 &
for i in $(seq 1 60); do
  curl -sf http://127.0.0.1:1337/parse/health >/dev/null && exit 0
  sleep 1
done
cat parse-server.log
exit 1
