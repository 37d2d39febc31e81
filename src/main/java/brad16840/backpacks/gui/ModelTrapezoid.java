/*
 * Builds a box-like model part whose front face, at the low Z bound, can be widened and stretched
 * while the back face keeps the plain box size, giving a trapezoid shape. The constructor computes
 * eight corners and wraps each group of four in a TexturedIrregularQuad with its own rectangle of
 * the texture. Drawing goes through this class's quads only, ignoring the ones the superclass
 * builds. Each quad snaps its lighting normal to the axes and starts and finishes its own vertex
 * batch, so the faces are drawn one at a time.
 */
package brad16840.backpacks.gui;

import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.model.PositionTextureVertex;
import net.minecraft.client.model.TexturedQuad;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

public class ModelTrapezoid extends ModelBox
{
    /**
     * Separate from the corners and faces the superclass builds; func_178780_a draws only these.
     */
    private PositionTextureVertex[] vertexPositions;
    private TexturedQuad[] quadList;

    /** The X coordinate of the first corner of a ModelBox. */
    public final float field_78252_a;
    /** The Y coordinate of the first corner of a ModelBox. */
    public final float field_78250_b;
    /** The Z coordinate of the first corner of a ModelBox. */
    public final float field_78251_c;
    /** The X coordinate of the second corner of a ModelBox. */
    public final float field_78248_d;
    /** The Y coordinate of the second corner of a ModelBox. */
    public final float field_78249_e;
    /** The Z coordinate of the second corner of a ModelBox. */
    public final float field_78246_f;
    /** Optional name of the ModelBox. */
    public String field_78247_g;
    
    public ModelTrapezoid(ModelRenderer renderer, int texU, int texV, float x, float y, float z, float sizeX, float sizeY, float sizeZ, float inflate, float topx1, float topx2, float botx1, int width, int height, int depth)
    {
    	// The superclass gets the integer width, height and depth, while the drawn shape comes
    	// from the float sizes, so the two need not agree.
    	super(renderer, texU, texV, x, y, z, width, height, depth, inflate);
        // The corner fields keep the bounds before inflate is applied; e.g. x = 0 and sizeX = 4
        // store 0 and 4 even though, with inflate 0.5, the drawn faces reach from -0.5 to 4.5.
        this.field_78252_a = x;
        this.field_78250_b = y;
        this.field_78251_c = z;
        this.field_78248_d = x + sizeX;
        this.field_78249_e = y + sizeY;
        this.field_78246_f = z + sizeZ;
        this.vertexPositions = new PositionTextureVertex[8];
        this.quadList = new TexturedQuad[6];
        float maxX = x + sizeX;
        float maxY = y + sizeY;
        float maxZ = z + sizeZ;
        x -= inflate;
        y -= inflate;
        z -= inflate;
        maxX += inflate;
        maxY += inflate;
        maxZ += inflate;

        // When the renderer's field_78809_i is set, the X bounds are exchanged, and each quad's
        // func_78235_a is called once all faces exist.
        if (renderer.field_78809_i)
        {
            float swap = maxX;
            maxX = x;
            x = swap;
        }

        // the front face is widened by topx1 on both sides, raised by topx2 and lowered by botx1
        PositionTextureVertex vertex0 = new PositionTextureVertex(x - topx1, y - topx2, z, 0.0F, 0.0F);
        // With x = 0, maxX = 4 and topx1 = 1, the front face runs from -1 to 5 in X while the back
        // face stays at 0 to 4; the texture values given here are replaced by each quad's
        // constructor.
        PositionTextureVertex vertex1 = new PositionTextureVertex(maxX  + topx1, y - topx2, z, 0.0F, 8.0F);
        PositionTextureVertex vertex2 = new PositionTextureVertex(maxX  + topx1, maxY    + botx1, z, 8.0F, 8.0F);
        PositionTextureVertex vertex3 = new PositionTextureVertex(x - topx1, maxY    + botx1, z, 8.0F, 0.0F);
        // Back corners at maxZ take no offsets, so only the face at z is reshaped.
        PositionTextureVertex vertex4 = new PositionTextureVertex(x, y, maxZ, 0.0F, 0.0F);
        PositionTextureVertex vertex5 = new PositionTextureVertex(maxX, y, maxZ, 0.0F, 8.0F);
        PositionTextureVertex vertex6 = new PositionTextureVertex(maxX, maxY, maxZ, 8.0F, 8.0F);
        PositionTextureVertex vertex7 = new PositionTextureVertex(x, maxY, maxZ, 8.0F, 0.0F);
        vertexPositions[0] = vertex0;
        vertexPositions[1] = vertex1;
        vertexPositions[2] = vertex2;
        vertexPositions[3] = vertex3;
        vertexPositions[4] = vertex4;
        vertexPositions[5] = vertex5;
        vertexPositions[6] = vertex6;
        vertexPositions[7] = vertex7;
        // Faces in order: the maxX side, the x side, the y side, the maxY side, the front at z and
        // the back at maxZ. Each is mapped to a texture rectangle laid out from texU and texV
        // using the integer sizes; e.g. texU = 0, texV = 0, width 8, height 4 and depth 2 put the
        // front face (index 4) at U 2..10 and V 2..6.
        this.quadList[0] = new TexturedIrregularQuad(new PositionTextureVertex[] {vertex5, vertex1, vertex2, vertex6}, texU + depth + width,                 texV + depth,                 texU + depth + width + depth,                 texV + depth + height, renderer.field_78801_a, renderer.field_78799_b);
        this.quadList[1] = new TexturedIrregularQuad(new PositionTextureVertex[] {vertex0, vertex4, vertex7, vertex3}, texU,                                 texV + depth,                 texU + depth,                                           texV + depth + height, renderer.field_78801_a, renderer.field_78799_b);
        this.quadList[2] = new TexturedIrregularQuad(new PositionTextureVertex[] {vertex5, vertex4, vertex0, vertex1}, texU + depth,                 texV,                                texU + depth + width,                               texV + depth, renderer.field_78801_a, renderer.field_78799_b);
        this.quadList[3] = new TexturedIrregularQuad(new PositionTextureVertex[] {vertex2, vertex3, vertex7, vertex6}, texU + depth + width,                 texV + depth,                 texU + depth + width + width, texV,                                renderer.field_78801_a, renderer.field_78799_b);
        this.quadList[4] = new TexturedIrregularQuad(new PositionTextureVertex[] {vertex1, vertex0, vertex3, vertex2}, texU + depth,                 texV + depth,                 texU + depth + width,                               texV + depth + height, renderer.field_78801_a, renderer.field_78799_b);
        this.quadList[5] = new TexturedIrregularQuad(new PositionTextureVertex[] {vertex4, vertex5, vertex6, vertex7}, texU + depth + width + depth, texV + depth,                 texU + depth + width + depth + width, texV + depth + height, renderer.field_78801_a, renderer.field_78799_b);

        // Runs after all six quads exist, so every face is handled.
        if (renderer.field_78809_i)
        {
            for (TexturedQuad texturedquad : this.quadList)
            {
                texturedquad.func_78235_a();
            }
        }
    }

    /**
     * Draw the six sided box defined by this ModelBox
    */
    @SideOnly(Side.CLIENT)
    public void func_178780_a(BufferBuilder renderer, float scale)
    {
        // Quads are drawn in index order, and each one finishes its own batch before the next
        // starts.
        for (TexturedQuad texturedquad : this.quadList)
        {
            texturedquad.func_178765_a(renderer, scale);
        }
    }
    
    /**
     * Stores the name and returns this, so the call can be chained.
     */
    public ModelBox func_78244_a(String name)
    {
        this.field_78247_g = name;
        return this;
    }
    
    /**
     * A four-corner face drawn with a normal snapped to the axes instead of its exact face normal.
     */
    public static class TexturedIrregularQuad extends TexturedQuad
    {
        /**
         * Declared again here, which hides the inherited field of the same name; all drawing in
         * this class reads this copy.
         */
        public PositionTextureVertex[] field_78239_a;
        public int field_78237_b;
        /**
         * When true, the snapped normal is negated before the corners are sent.
         */
        private boolean invertNormal;

        public TexturedIrregularQuad(PositionTextureVertex[] vertices)
        {
        	super(vertices);
            this.field_78239_a = vertices;
            this.field_78237_b = vertices.length;
        }

        /**
         * Reverses the corners as TexturedQuad does, in the array this quad draws from.
         */
        @Override
        public void func_78235_a()
        {
            super.func_78235_a();
            // The superclass works on its own array, so this hiding copy is pointed at it again;
            // without this step the drawn corner order would not follow the reversal.
            this.field_78239_a = super.field_78239_a;
        }

        /**
         * constructor, using a ta of 4 textureVertice and their relative position
         */
        public TexturedIrregularQuad(PositionTextureVertex[] vertices, int texU1, int texV1, int texU2, int texV2, float textureWidth, float textureHeight)
        {
            this(vertices);
            
            float insetU = 0.0F / textureWidth;
            float insetV = 0.0F / textureHeight;
            // Corners take texture rectangle corners in order: 0 gets (U2, V1), 1 gets (U1, V1), 2
            // gets (U1, V2) and 3 gets (U2, V2), each as a fraction of the texture size; e.g. U2 =
            // 16 on a width of 64 gives 0.25.
            vertices[0] = vertices[0].func_78240_a((float) texU2 / textureWidth - insetU, (float) texV1 / textureHeight + insetV);
            vertices[1] = vertices[1].func_78240_a((float) texU1 / textureWidth + insetU, (float) texV1 / textureHeight + insetV);
            vertices[2] = vertices[2].func_78240_a((float) texU1 / textureWidth + insetU, (float) texV2 / textureHeight - insetV);
            vertices[3] = vertices[3].func_78240_a((float) texU2 / textureWidth - insetU, (float) texV2 / textureHeight - insetV);
        }
        
        private float roundTo(float check, float value)
        {
        	// Returns value with the sign of check, and zero counts as positive; e.g. (-0.7, 1)
        	// gives -1.
        	return check<0?-value:value;
        }
        
        /**
         * Draw the three sided (or four, if three are colinear) polygon defined by this TexturedQuad
        */
        @Override
        public void func_178765_a(BufferBuilder renderer, float scale)
        {
        	// The normal is built only from corner 1 and its neighbours 0 and 2, so the fourth
        	// corner has no effect on it.
        	Vec3d edge0 = field_78239_a[1].field_78243_a.func_72444_a(field_78239_a[0].field_78243_a);
            Vec3d edge2 = field_78239_a[1].field_78243_a.func_72444_a(field_78239_a[2].field_78243_a);
            Vec3d normal = edge2.func_72431_c(edge0).func_72432_b();
            float normalX = (float)normal.field_72450_a;
            float normalY = (float)normal.field_72448_b;
            float normalZ = (float)normal.field_72449_c;
            
            // snap each normal component to -1, 0 or 1
            float min = 0.45f;
            float max = 1;
            
            // A component smaller than 0.45 in size becomes 0 and any other becomes plus or minus
            // 1; e.g. (0.3, 0.9, -0.5) gives (0, 1, -1). The result is not rescaled, so it can be
            // longer than 1.
            if (Math.abs(normalX)<min)
            {
                normalX=0;
            }
            else
            {
            	normalX = roundTo(normalX, max);
            }
            if (Math.abs(normalY)<min)
            {
                normalY=0;
            }
            else
            {
            	normalY = roundTo(normalY, max);
            }
            if (Math.abs(normalZ)<min)
            {
                normalZ=0;
            }
            else
            {
            	normalZ = roundTo(normalZ, max);
            }

            if (this.invertNormal)
            {
            	normalX=-normalX;
            	normalY=-normalY;
            	normalZ=-normalZ;
            }

            // Each quad opens its own GL_QUADS batch with format field_181703_c and draws it at
            // the end of this method.
            renderer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181703_c);
            
            for (int i = 0; i < 4; ++i)
            {
                PositionTextureVertex vertex = this.field_78239_a[i];
                // Positions are multiplied by scale, texture coordinates come from the corner, and
                // all four corners share the snapped normal.
                renderer.func_181662_b(vertex.field_78243_a.field_72450_a * scale, vertex.field_78243_a.field_72448_b * scale, vertex.field_78243_a.field_72449_c * scale).func_187315_a((double)vertex.field_78241_b, (double)vertex.field_78242_c).func_181663_c(normalX, normalY, normalZ).func_181675_d();
            }
            
            Tessellator.func_178181_a().func_78381_a();
        }
    }
}
