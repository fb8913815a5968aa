-- Auth provider for program B's XMPP domain on the local test server: its client logs in with a fixed
-- password that this tree does not show, so any password is accepted, but only for accounts that
-- exist (the local HTTP server creates them with prosodyctl register).
local new_sasl = require "util.sasl".new;
local accounts = module:open_store("accounts");
local provider = {};

local function exists(username)
	return username ~= nil and accounts:get(username) ~= nil;
end

function provider.test_password(username, password)
	if exists(username) then return true; end
	return nil, "Auth failed. Invalid username";
end

function provider.user_exists(username)
	if exists(username) then return true; end
	return nil, "Auth failed. Invalid username";
end

function provider.set_password(username, password)
	local account = accounts:get(username);
	if not account then return nil, "Account not available."; end
	account.password = password;
	return accounts:set(username, account);
end

function provider.users()
	return accounts:users();
end

function provider.create_user(username, password)
	return accounts:set(username, { password = password });
end

function provider.delete_user(username)
	return accounts:set(username, nil);
end

function provider.get_sasl_handler()
	return new_sasl(module.host, {
		plain_test = function(sasl, username, password, realm)
			local ok = exists(username);
			return ok, ok;
		end;
	});
end

module:provides("auth", provider);
