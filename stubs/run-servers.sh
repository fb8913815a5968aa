#!/bin/bash
# Starts or stops the local servers the two programs talk to:
#   - stubs/server: the backend (JDK HTTP server) on 127.0.0.1 ports 80, 10000 and 10001;
#   - prosody (Debian package) with stubs/xmpp/prosody.cfg.lua on 127.0.0.1:5222.
# Usage: stubs/run-servers.sh start|stop|restart   (from any directory; needs root for port 80)
# Logs: stubs/server/data/server.log, stubs/xmpp/data/prosody.log (both data dirs are not in git).
STUBS=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)
SRV=$STUBS/server
XMPP=$STUBS/xmpp
export STUB_XMPP_DIR=$XMPP
CFG=$XMPP/prosody.cfg.lua
HTTP_PORTS="80 10000 10001"

listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
alive() { [ -f "$1" ] && kill -0 "$(cat "$1")" 2>/dev/null; }

wait_ports() {
	for port in "$@"; do
		for i in $(seq 1 150); do listening "$port" && break; sleep 0.1; done
		listening "$port" || { echo "run-servers: nothing answers on port $port" >&2; return 1; }
	done
}

start() {
	mkdir -p "$XMPP/data/certs" "$SRV/data" "$SRV/target"
	if alive "$XMPP/data/run.pid"; then
		echo "prosody already running (pid $(cat "$XMPP/data/run.pid"))"
	elif listening 5222; then
		echo "run-servers: port 5222 is taken by another program (a system prosody? stop it first)" >&2; return 1
	else
		# The backend keeps its users in memory, so XMPP accounts and messages start afresh with it.
		alive "$SRV/data/run.pid" || find "$XMPP/data" -mindepth 1 -maxdepth 1 -type d -name '*%2e*' -exec rm -rf {} +
		prosody -F --config "$CFG" >"$XMPP/data/stdout.log" 2>&1 &
		echo $! >"$XMPP/data/run.pid"
	fi
	if alive "$SRV/data/run.pid"; then
		echo "backend already running (pid $(cat "$SRV/data/run.pid"))"
	else
		for port in $HTTP_PORTS; do
			listening "$port" && { echo "run-servers: port $port is taken by another program" >&2; return 1; }
		done
		javac -nowarn -encoding UTF-8 -d "$SRV/target" "$SRV"/src/*.java || return 1
		java -Djdk.net.hosts.file="$STUBS/hosts" -Dfile.encoding=UTF-8 -Dstub.data="$SRV/data" \
			-Dstub.prosodyCfg="$CFG" -Dstub.manifest="$STUBS/../src/main/AndroidManifest.xml" \
			-cp "$SRV/target" Main >>"$SRV/data/server.log" 2>&1 &
		echo $! >"$SRV/data/run.pid"
	fi
	wait_ports 5222 $HTTP_PORTS || return 1
	echo "servers up: HTTP 127.0.0.1:{${HTTP_PORTS// /,}}, XMPP 127.0.0.1:5222"
}

stop_one() {
	local pidfile=$1
	if alive "$pidfile"; then
		local pid; pid=$(cat "$pidfile")
		kill "$pid"
		for i in $(seq 1 100); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
		kill -0 "$pid" 2>/dev/null && kill -9 "$pid"
	fi
	rm -f "$pidfile"
}

stop() {
	stop_one "$SRV/data/run.pid"
	stop_one "$XMPP/data/run.pid"
	echo "servers stopped"
}

case "$1" in
	start) start || exit 1 ;;
	stop) stop ;;
	restart) stop; start || exit 1 ;;
	*) echo "usage: $0 start|stop|restart" >&2; exit 2 ;;
esac
