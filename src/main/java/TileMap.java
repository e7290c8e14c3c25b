/**
 * The game's tile map: sizes in pixels and one byte a cell for each layer, row by row, which the
 * game fills.
 */
public final class TileMap {
    public static int tileWidth = 16;
    public static int tileHeight = 16;
    public static int mapWidth = 0;
    public static int mapHeight = 0;
    public static byte layers[][];

    private TileMap() {
    }

    public static final byte getCell(byte layer, int x, int y) {
        return layers[layer][(y / tileHeight) * (mapWidth / tileWidth) + x
                / tileWidth];
    }
}
