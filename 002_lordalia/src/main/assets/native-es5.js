/* JS runtime script of the cloud-game SDK, loaded by the game core (QuickJS). The game core here is a
   stand-in (stubs/.../cloudgame/standin) that needs no script logic; this file only has to exist. */
var cgNative = {version: "2.9.1"};
