package brad16840.common;

/** The client side of the proxy (the screens are made by CommonProxy.getClientGuiElement) */
public class ClientProxy extends CommonProxy {
}
