// Stand-in for Forge's client command handler (net.minecraftforge.client.ClientCommandHandler):
// no client-side command is registered here, so there is never a completion of its own.
package net.minecraftforge.client;

public class ClientCommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    public String[] latestAutoComplete;

    public void autoComplete(String leftOfCursor) {
        latestAutoComplete = null;
    }
}
