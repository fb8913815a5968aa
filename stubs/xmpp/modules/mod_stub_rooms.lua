-- Local test server: keeps the group-chat rooms that program B looks up by name (disco#items on the
-- conference host) before it joins. Names are read from stub_rooms_file, one per line, each time the
-- rooms are listed; a missing room is created public, persistent, named as listed, with the password
-- the client joins with.
local mod_muc = module:depends("muc");
local file = module:get_option_string("stub_rooms_file");
local password = module:get_option_string("stub_rooms_password");
local jid_prep = require "util.jid".prep;

local function ensure_rooms()
	local f = file and io.open(file);
	if not f then return; end
	for line in f:lines() do
		local name = line:match("^%s*(.-)%s*$");
		local room_jid = name ~= "" and not name:match("^#") and jid_prep(name .. "@" .. module.host);
		if room_jid and not mod_muc.get_room_from_jid(room_jid) then
			local room = mod_muc.create_room(room_jid);
			if room then
				room:set_name(name);
				room:set_public(true);
				room:set_persistent(true);
				if password then room:set_password(password); end
				room:save(true);
				module:log("info", "created room %s", room_jid);
			end
		end
	end
	f:close();
end

module:hook("host-disco-items", ensure_rooms, 10);
module:hook_global("server-started", ensure_rooms);
