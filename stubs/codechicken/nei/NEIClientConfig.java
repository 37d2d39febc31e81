// Stand-in for NEI's NEIClientConfig: NEI's logger.
package codechicken.nei;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NEIClientConfig
{
	public static final Logger logger = LogManager.getLogger("NotEnoughItems");
}
