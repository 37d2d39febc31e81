// Stand-in for Minecraft 1.12.2's ItemCameraTransforms (the host): the transform of each view an item is drawn in.
package net.minecraft.client.renderer.block.model;

public class ItemCameraTransforms
{
	public static enum TransformType
	{
		NONE, THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND, HEAD, GUI, GROUND, FIXED;
	}

	private final ItemTransformVec3f[] transforms;

	public ItemCameraTransforms(ItemTransformVec3f thirdPersonLeft, ItemTransformVec3f thirdPersonRight, ItemTransformVec3f firstPersonLeft, ItemTransformVec3f firstPersonRight, ItemTransformVec3f head, ItemTransformVec3f gui, ItemTransformVec3f ground, ItemTransformVec3f fixed)
	{
		transforms = new ItemTransformVec3f[] {ItemTransformVec3f.field_178366_a, thirdPersonLeft, thirdPersonRight, firstPersonLeft, firstPersonRight, head, gui, ground, fixed};
	}
}
