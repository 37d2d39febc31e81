package brad16840.common.permissions;

/**
 * A player as the permission groups know them: by name, compared without regard to case as the
 * server's own name lists are.
 */
public class PermissionPlayer
{
	public final String name;
	
	public PermissionPlayer(String name)
	{
		this.name = name;
	}
	
	@Override
	public boolean equals(Object other)
	{
		return other instanceof PermissionPlayer && ((PermissionPlayer)other).name.equalsIgnoreCase(name);
	}
	
	@Override
	public int hashCode()
	{
		return name.toLowerCase().hashCode();
	}
	
	@Override
	public String toString()
	{
		return name;
	}
}
