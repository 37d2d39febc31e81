// Stand-in for Forge's PerspectiveMapWrapper: turns a view transform into the matrix a model is drawn with.
package net.minecraftforge.client.model;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemTransformVec3f;

import org.apache.commons.lang3.tuple.Pair;

public class PerspectiveMapWrapper
{
	/** The model with translation * rotation (x, then y, then z, in degrees) * scale; null for the plain transform. */
	public static Pair<? extends IBakedModel, Matrix4f> handlePerspective(IBakedModel model, ItemTransformVec3f transform, ItemCameraTransforms.TransformType cameraTransformType)
	{
		if (transform == ItemTransformVec3f.field_178366_a)
		{
			return Pair.of(model, null);
		}
		Matrix4f matrix = new Matrix4f();
		matrix.setIdentity();
		Matrix4f step = new Matrix4f();
		step.rotX((float) Math.toRadians(transform.field_178364_b.x));
		matrix.mul(step);
		step.rotY((float) Math.toRadians(transform.field_178364_b.y));
		matrix.mul(step);
		step.rotZ((float) Math.toRadians(transform.field_178364_b.z));
		matrix.mul(step);
		step.setIdentity();
		step.m00 = transform.field_178363_d.x;
		step.m11 = transform.field_178363_d.y;
		step.m22 = transform.field_178363_d.z;
		matrix.mul(step);
		matrix.setTranslation(new Vector3f(transform.field_178365_c.x, transform.field_178365_c.y, transform.field_178365_c.z));
		return Pair.of(model, matrix);
	}
}
