-- Local XMPP server for the two programs (Debian prosody 0.12), started by stubs/run-servers.sh.
-- Loopback only, no TLS, PLAIN auth (smack 3.2.1 has no SCRAM), offline storage, group chat.
-- STUB_XMPP_DIR (set by the script) is this folder; data/ below it is not in git.
local dir = ENV_STUB_XMPP_DIR or "."
run_as_root = true
data_path = dir .. "/data"
certificates = dir .. "/data/certs"
pidfile = dir .. "/data/prosody.pid"
plugin_paths = { dir .. "/modules" }
log = { info = dir .. "/data/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "offline"; "private"; "vcard_legacy"; "time"; "version" }
modules_disabled = { "s2s"; "tls" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = false            -- accounts are made by the local HTTP server (prosodyctl register)
authentication = "internal_plain"
storage = "internal"

-- Program A: JIDs <uid>@xmpp.example, password = the user's HTTP password (123123 after a third-party login).
VirtualHost "xmpp.example"
Component "conference.xmpp.example" "muc"

-- Program B: JIDs <uid>@127.0.0.1 and rooms <name>@conference.127.0.0.1. Its client logs in with a fixed
-- password hidden in its code, so this host accepts any password for accounts that exist.
VirtualHost "127.0.0.1"
	authentication = "anypass"
Component "conference.127.0.0.1" "muc"
	modules_enabled = { "stub_rooms" }
	stub_rooms_file = dir .. "/rooms.txt"
	stub_rooms_password = "123"
	muc_room_default_public = true
	muc_room_default_persistent = true
