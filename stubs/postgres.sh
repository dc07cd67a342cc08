#!/usr/bin/env bash
# Stand-in for Oracle's FUNPK025/FUNTB025: starts a private PostgreSQL 15 on 127.0.0.1:55432
# (trust login for user postgres) and loads funpk025.sql. Does nothing when it already runs.
set -eu
cd "$(dirname "$0")"
BIN=/usr/lib/postgresql/15/bin
PORT=55432
DATA="$PWD/pgdata"
if [ ! -x "$BIN/postgres" ]; then
	apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql-15 >/dev/null
fi
if "$BIN/pg_isready" -q -h 127.0.0.1 -p $PORT; then
	exit 0
fi
run() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }
# l'usuari postgres ha de poder arribar a la carpeta de dades
if ! run test -x "$PWD"; then
	DATA="${TMPDIR:-/tmp}/fun-mail-pgdata"
fi
if [ ! -f "$DATA/PG_VERSION" ]; then
	mkdir -p "$DATA"
	[ "$(id -u)" = 0 ] && chown postgres: "$DATA"
	run "$BIN/initdb" -D "$DATA" -U postgres --auth=trust -E UTF8 --locale=C >/dev/null
fi
run "$BIN/pg_ctl" -s -D "$DATA" -l "$DATA/server.log" -w \
	-o "-c listen_addresses=127.0.0.1 -p $PORT -c unix_socket_directories=''" start
"$BIN/psql" -q -X -h 127.0.0.1 -p $PORT -U postgres -d postgres -v ON_ERROR_STOP=1 -f funpk025.sql
