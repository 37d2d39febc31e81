/*
 * Baked model for the backpack item whose quads are built in code. The no-argument constructor
 * fills the static sprite list shared by every instance with 16 closed textures, then 16 open
 * ones, in Backpack.colors order. It must run before any instance asks for quads, since color
 * indexes that list. func_188616_a returns flat textured faces while isGui is set and a set of
 * tapered boxes otherwise. Because handlePerspective sets isGui from the camera transform, the
 * quads an instance returns depend on the last view handled.
 */
package brad16840.backpacks;

import brad16840.backpacks.items.Backpack;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4f;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockFaceUV;
import net.minecraft.client.renderer.block.model.BlockPartFace;
import net.minecraft.client.renderer.block.model.FaceBakery;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemOverrideList;
import net.minecraft.client.renderer.block.model.ItemTransformVec3f;
import net.minecraft.client.renderer.block.model.ModelRotation;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.PerspectiveMapWrapper;
import net.minecraftforge.client.model.b3d.B3DLoader;

import org.apache.commons.lang3.tuple.Pair;
import org.lwjgl.util.vector.Vector3f;

public class BackpackModel implements IBakedModel
{
    /**
     * Index into backpackSprites: 0–15 pick a closed texture, 16–31 the matching open one; 3 is
     * the default.
     */
    protected int color = 3;
    /**
     * Append-only: each no-argument construction adds 32 more sprites, so indices 0–31 keep
     * referring to the first set loaded.
     */
    protected static ArrayList<TextureAtlasSprite> backpackSprites = new ArrayList<TextureAtlasSprite>();
    protected static FaceBakery faceBakery = new FaceBakery();
    /**
     * Set only by the color constructor; lets the box quads be built outside the CUTOUT render
     * layer.
     */
    protected boolean isItem;
    /**
     * Chooses the flat faces in func_188616_a; written by handlePerspective and func_177556_c.
     */
    protected boolean isGui;
    protected static IModel model;
    
    public BackpackModel()
    {
        // isItem is false
        TextureMap map = Minecraft.func_71410_x().func_147117_R();
        for( int t = 0; t < 16; t++ )
        {
            backpackSprites.add( map.func_110572_b( "backpacks16840:items/backpack." + Backpack.colors[t] ) );
        }
        for( int t = 0; t < 16; t++ )
        {
            backpackSprites.add( map.func_110572_b( "backpacks16840:items/backpack." + Backpack.colors[t] + ".open" ) );
        }
        // A failed load is printed and leaves model unchanged; the sprites added above stay in the
        // list.
        try
        {
            model = B3DLoader.INSTANCE.loadModel(new ResourceLocation("backpacks16840", "items/backpack3.b3d"));
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Leaves the static sprites alone, so it depends on the no-argument constructor having filled
     * them; a color past the list size makes quad building throw.
     */
    public BackpackModel( int color )
    {
        this.color = color;
        isItem = true;
        isGui = false;
    }
    
    class VectorUV
    {
        public float x,y,z,u,v;
        
        public VectorUV(float x, float y, float z, float u, float v)
        {
            this.x = x;
            this.y = y;
            this.z = z;
            this.u = u;
            this.v = v;
        }
    }
    
    /**
     * Packs four vertices into 28 ints, seven per vertex: position bits in slots 0–2, -1 (every
     * byte 0xFF) in slot 3, u and v bits in 4–5, slot 6 left 0. Needs at least four points; the
     * quads built from it pass DefaultVertexFormats.field_176600_a.
     */
    public int[] makeBakedQuadParts( VectorUV[] points )
    {
        int[] vertexData = new int[28];
        for( int c = 0; c < 4; c++ )
        {
            vertexData[c*7] = Float.floatToRawIntBits( points[c].x );
            vertexData[c*7+1] = Float.floatToRawIntBits( points[c].y );
            vertexData[c*7+2] = Float.floatToRawIntBits( points[c].z );
            vertexData[c*7+3] = -1;
            vertexData[c*7+4] = Float.floatToRawIntBits( points[c].u );
            vertexData[c*7+5] = Float.floatToRawIntBits( points[c].v );
        }
        return vertexData;
    }
    
    /**
     * Adds six quads for a box whose back face at z+depth is the plain width by height rectangle,
     * while the front face at z is widened by tx on each x side, lowered by bx and raised by by.
     * For the body call, x=-6, width 12, y=-10, height 18, depth 4, tx 1.5, bx 2.5, by 0.5: the
     * front spans x -7.5 to 7.5 and y -12.5 to 8.5 at z 8.5, and the back spans x -6 to 6 and y
     * -10 to 8 at z 12.5.
     */
    public void addTrapezoidBox( List<BakedQuad> list, float x, float y, float z, float width, float height, float depth, float tx, float bx, float by, int tex_width, int tex_height, int tex_depth, boolean mirrorHorizontally )
    {
        
        VectorUV[] vertexPositions = new VectorUV[8];
        // With inflate at 0 the box is not inflated.
        float inflate = 0.0f;
        float x2 = x + width;
        float y2 = y + height;
        float z2 = z + depth;
        
        x -= inflate;
        y -= inflate;
        z -= inflate;
        x2 += inflate;
        y2 += inflate;
        z2 += inflate;

        // After the swap x is the larger edge, so x-tx and x2+tx below move the front corners
        // inward instead of outward, and the vertex order along x flips.
        if ( mirrorHorizontally )
        {
            float swap = x2;
            x2 = x;
            x = swap;
        }
        
        // Vertices 0–3 are the front corners at z and 4–7 the back at z2, each set in the order
        // low-low, high-low, high-high, low-high; u and v are only ever 0 or 8.
        vertexPositions[0] = new VectorUV(x-tx, y-bx, z, 0, 0);
        vertexPositions[1] = new VectorUV(x2+tx, y-bx, z, 0, 8.0f);
        vertexPositions[2] = new VectorUV(x2+tx, y2+by, z, 8.0f, 8.0f);
        vertexPositions[3] = new VectorUV(x-tx, y2+by, z, 8.0f, 0);
        vertexPositions[4] = new VectorUV(x, y, z2, 0, 0);
        vertexPositions[5] = new VectorUV(x2, y, z2, 0, 8.0f);
        vertexPositions[6] = new VectorUV(x2, y2, z2, 8.0f, 8.0f);
        vertexPositions[7] = new VectorUV(x, y2, z2, 8.0f, 0);

        // Faces in order: the x2 side, the x side, the bottom, the top, the front and the back,
        // all using the sprite at index color with -1 as the second BakedQuad argument.
        list.add( new BakedQuad( this.makeBakedQuadParts( new VectorUV[]{ vertexPositions[5], vertexPositions[1], vertexPositions[2], vertexPositions[6] } ),
                -1, null, backpackSprites.get( color ), true, DefaultVertexFormats.field_176600_a ));

        list.add( new BakedQuad( this.makeBakedQuadParts( new VectorUV[]{ vertexPositions[0], vertexPositions[4], vertexPositions[7], vertexPositions[3] } ),
                -1, null, backpackSprites.get( color ), true, DefaultVertexFormats.field_176600_a ));

        list.add( new BakedQuad( this.makeBakedQuadParts( new VectorUV[]{ vertexPositions[5], vertexPositions[4], vertexPositions[0], vertexPositions[1] } ),
                -1, null, backpackSprites.get( color ), true, DefaultVertexFormats.field_176600_a ));
        list.add( new BakedQuad( this.makeBakedQuadParts( new VectorUV[]{ vertexPositions[2], vertexPositions[3], vertexPositions[7], vertexPositions[6] } ),
                -1, null, backpackSprites.get( color ), true, DefaultVertexFormats.field_176600_a ));
        list.add( new BakedQuad( this.makeBakedQuadParts( new VectorUV[]{ vertexPositions[1], vertexPositions[0], vertexPositions[3], vertexPositions[2] } ),
                -1, null, backpackSprites.get( color ), true, DefaultVertexFormats.field_176600_a ));
        list.add( new BakedQuad( this.makeBakedQuadParts( new VectorUV[]{ vertexPositions[4], vertexPositions[5], vertexPositions[6], vertexPositions[7] } ),
                -1, null, backpackSprites.get( color ), true, DefaultVertexFormats.field_176600_a ));
    }

    /**
     * Builds a fresh list on each call and ignores state, side and rand, so every side, including
     * null, gets the same quads. Outside the GUI, boxes are added only in the CUTOUT layer or for
     * instances made with a color; otherwise the list is empty.
     */
    @Override
    public List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand)
    {
        
        int textureSize = 16;
        ArrayList<BakedQuad> list = new ArrayList<BakedQuad>();
        BlockFaceUV faceUV = new BlockFaceUV( new float[]{0,0,textureSize,textureSize}, 0 );
        BlockPartFace face = new BlockPartFace(null, 0, "", faceUV );
        ModelRotation modelRot = ModelRotation.X0_Y0;
        boolean scale = true;
        
        // Four vertical sides of a 16-unit cube, at z 0, z 16, x 0 and x 16. Each is paired with a
        // copy 0.01 inward whose from and to are swapped and whose facing goes through
        // func_176734_d, so the two never share a plane. No top or bottom faces are made.
        if ( this.isGui )
        {
            list.add( faceBakery.func_178414_a( new Vector3f( 0, 0, 0 ), new Vector3f( textureSize, textureSize, 0 ), face, backpackSprites.get(color), EnumFacing.NORTH, modelRot, null, scale, true ) );
            list.add( faceBakery.func_178414_a( new Vector3f( textureSize, textureSize, 0.01f ), new Vector3f( 0, 0, 0.01f ), face, backpackSprites.get(color), EnumFacing.NORTH.func_176734_d(), modelRot, null, scale, true ) );
            
            list.add( faceBakery.func_178414_a( new Vector3f( 0, 0, textureSize ), new Vector3f( textureSize, textureSize, textureSize ), face, backpackSprites.get(color), EnumFacing.SOUTH, modelRot, null, scale, true ) );
            list.add( faceBakery.func_178414_a( new Vector3f( textureSize, textureSize, textureSize-0.01f ), new Vector3f( 0, 0, textureSize-0.01f ), face, backpackSprites.get(color), EnumFacing.SOUTH.func_176734_d(), modelRot, null, scale, true ) );
            
            list.add( faceBakery.func_178414_a( new Vector3f( 0, 0, 0 ), new Vector3f( 0, textureSize, textureSize ), face, backpackSprites.get(color), EnumFacing.WEST, modelRot, null, scale, true ) );
            list.add( faceBakery.func_178414_a( new Vector3f( 0.01f, textureSize, textureSize ), new Vector3f( 0.01f, 0, 0 ), face, backpackSprites.get(color), EnumFacing.WEST.func_176734_d(), modelRot, null, scale, true ) );
            
            list.add( faceBakery.func_178414_a( new Vector3f( textureSize, 0, 0 ), new Vector3f( textureSize, textureSize, textureSize ), face, backpackSprites.get(color), EnumFacing.EAST, modelRot, null, scale, true ) );
            list.add( faceBakery.func_178414_a( new Vector3f( textureSize-0.01f, textureSize, textureSize ), new Vector3f( textureSize-0.01f, 0, 0 ), face, backpackSprites.get(color), EnumFacing.EAST.func_176734_d(), modelRot, null, scale, true ) );
        }
        else if ( MinecraftForgeClient.getRenderLayer() == BlockRenderLayer.CUTOUT || this.isItem )
        {
            // A 16x16 reference texture
            list.add( faceBakery.func_178414_a( new Vector3f( 0, 0, 0 ), new Vector3f( textureSize, textureSize, 0 ), face, backpackSprites.get(color), EnumFacing.NORTH, modelRot, null, scale, true ) );                
            // The body box comes first; the four smaller boxes after it start at z 12 or 13.5,
            // past the body's front at 8.5, and each flares its front face by its own tx, bx and
            // by.
            this.addTrapezoidBox( list, -6, -10, 8.5f, 12, 18, 4, 1.5f, 2.5f, 0.5f, 12,18,4, false );
            this.addTrapezoidBox( list, -5.5f, -1.5f, 12, 11, 9.2f, 1.5f, 0.5f, 1.5f, 0.2f, 10,8,4, false );
            this.addTrapezoidBox( list, -4, 1, 13.5f, 8, 6.3f, 1.5f, 1.5f, 2.5f, 0.5f, 8,6,4, false );
            this.addTrapezoidBox( list, -1, -5.5f, 12, 2, 2, 2, 1.5f, 2.5f, 0.5f, 2,2,2, false );
            this.addTrapezoidBox( list, -5, -8.5f, 12, 10, 6, 1.5f, 1f, 1.5f, 4.5f, 10, 6,2, false );
        }
        return list;
    }

    @Override
    public boolean func_177555_b()
    {
        return false;
    }

    @Override
    public boolean func_177556_c()
    {
        // Side effect: the instance returns the flat quads from func_188616_a until handlePerspective
        // sets the flag for the next view.
        this.isGui = true;
        return false;
    }

    @Override
    public boolean func_188618_c()
    {
        return false;
    }

    @Override
    public TextureAtlasSprite func_177554_e()
    {
        // Returns the sprite at index color, so the same 0–31 range as for the quads applies.
        return backpackSprites.get(color);
    }
    
    /**
     * First of the eight transforms given in func_177552_f, and the one handlePerspective hands to
     * PerspectiveMapWrapper for every transform type.
     */
    public static ItemTransformVec3f MovedUp = new ItemTransformVec3f( new Vector3f( -1.0f, 1.0f, 0.0f ), new Vector3f( -0.05f, 0.05f, -0.15f ), new Vector3f( -0.5f,-0.5f,-0.5f ) );
    
    @Override
    public ItemCameraTransforms func_177552_f()
    {
        return new ItemCameraTransforms( MovedUp, ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a, 
                ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a,
                ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a );
    }

    @Override
    public Pair<? extends IBakedModel, Matrix4f> handlePerspective(ItemCameraTransforms.TransformType cameraTransformType)
    {
        // Set before the wrapper call so quads requested for this view come from the matching
        // branch of func_188616_a; any non-GUI type clears the flag set by func_177556_c.
        this.isGui = cameraTransformType == ItemCameraTransforms.TransformType.GUI;
        return PerspectiveMapWrapper.handlePerspective( this, MovedUp, cameraTransformType );
    }

    @Override
    public ItemOverrideList func_188617_f()
    {
        return ItemOverrideList.field_188022_a;
    }
}
