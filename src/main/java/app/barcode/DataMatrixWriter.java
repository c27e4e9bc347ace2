/*
 * Encodes text into a Data Matrix (ECC 200) bit matrix using ZXing's encoder pieces. encode checks
 * its input, turns the text into codewords with HighLevelEncoder, picks a symbol size with
 * SymbolInfo.lookup, appends error correction and lets DefaultPlacement place the codewords in the
 * data area. encodeMatrix then wraps each data region in its finder and timing borders.
 * renderResult scales the finished symbol by a whole-number factor and centres it in the requested
 * size.
 */
package app.barcode;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import com.google.zxing.qrcode.encoder.ByteMatrix;

import java.util.Map;

public final class DataMatrixWriter
        implements Writer {
    /**
     * Scales each module to a square of multiple pixels, using the largest whole factor that fits
     * both dimensions, then centres the result. Example: a 10x10 symbol asked for 45x30 gets
     * multiple min(4, 3) = 3, a 30x30 image, left padding (45 - 30) / 2 = 7 and top padding 0.
     */
    private static BitMatrix renderResult(ByteMatrix byteMatrix, int width, int height) {
        int inputWidth = byteMatrix.getWidth();
        int inputHeight = byteMatrix.getHeight();
        int outputWidth = Math.max(width, inputWidth);
        int outputHeight = Math.max(height, inputHeight);
        int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
        int leftPadding = (outputWidth - inputWidth * multiple) / 2;
        int topPadding = (outputHeight - inputHeight * multiple) / 2;
        BitMatrix bitMatrix;
        // If either requested dimension is smaller than the symbol, the output falls back to the
        // symbol's own size with no padding. Multiple is then 1, because the max above makes one
        // ratio exactly 1.
        if (height >= inputHeight && width >= inputWidth) {
            bitMatrix = new BitMatrix(width, height);
        } else {
            bitMatrix = new BitMatrix(inputWidth, inputHeight);
            leftPadding = 0;
            topPadding = 0;
        }
        bitMatrix.clear();
        int inputY = 0;
        int outputY = topPadding;
        while (inputY < inputHeight) {
            int outputX = leftPadding;
            int inputX = 0;
            while (inputX < inputWidth) {
                // Only cells holding 1 are drawn; the others stay cleared.
                if (byteMatrix.get(inputX, inputY) == 1) {
                    bitMatrix.setRegion(outputX, outputY, multiple, multiple);
                }
                inputX++;
                outputX += multiple;
            }
            inputY++;
            outputY += multiple;
        }
        return bitMatrix;
    }

    /**
     * Copies the placed data bits into the full symbol and inserts the borders of every data
     * region along the way. matrixWidth and matrixHeight give the size of one region. Example: a
     * 10x10 symbol with one 8x8 region gets an alternating row 0, data rows 1..8 each framed by
     * solid column 0 and alternating column 9, and a solid row 9.
     */
    private static BitMatrix encodeMatrix(DefaultPlacement defaultPlacement, SymbolInfo symbolInfo, int width, int height) {
        int dataWidth = symbolInfo.getSymbolDataWidth();
        int dataHeight = symbolInfo.getSymbolDataHeight();
        ByteMatrix matrix = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());
        // matrixY and matrixX run ahead of y and x by the border lines already written. They index
        // the full symbol, while y and x index the data area.
        int matrixY = 0;
        for (int y = 0; y < dataHeight; y++) {
            // Alternating pattern above each region row
            if (y % symbolInfo.matrixHeight == 0) {
                int matrixX = 0;
                for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
                    matrix.set(matrixX, matrixY, x % 2 == 0);
                    matrixX++;
                }
                matrixY++;
            }
            int matrixX = 0;
            for (int x = 0; x < dataWidth; x++) {
                // Solid column left of each region
                if (x % symbolInfo.matrixWidth == 0) {
                    matrix.set(matrixX, matrixY, true);
                    matrixX++;
                }
                matrix.set(matrixX, matrixY, defaultPlacement.getBit(x, y));
                int nextX = matrixX + 1;
                int regionWidth = symbolInfo.matrixWidth;
                // Alternating column right of each region
                if (x % regionWidth == regionWidth - 1) {
                    // The parity of data row y sets this right-hand timing cell, so the column
                    // alternates down the symbol.
                    matrix.set(nextX, matrixY, y % 2 == 0);
                    matrixX += 2;
                } else {
                    matrixX = nextX;
                }
            }
            int nextY = matrixY + 1;
            int regionHeight = symbolInfo.matrixHeight;
            // Solid row below each region row
            if (y % regionHeight == regionHeight - 1) {
                int rowX = 0;
                for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
                    matrix.set(rowX, nextY, true);
                    rowX++;
                }
                matrixY += 2;
            } else {
                matrixY = nextY;
            }
        }
        return DataMatrixWriter.renderResult(matrix, width, height);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) {
        // These checks run before any encoding. A null contents fails on isEmpty.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }
        // Zero is allowed and yields the symbol at its native size.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + "x" + height);
        }
        // Without hints the shape is unconstrained and no size bounds apply.
        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
        Dimension minSize = null;
        Dimension maxSize = null;
        if (hints != null) {
            // A hint of the wrong type fails with ClassCastException here or in the casts below.
            SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            // Size hints bound the symbol chosen in the lookup below
            minSize = Dimension.class.cast(hints.get(EncodeHintType.MIN_SIZE));
            maxSize = Dimension.class.cast(hints.get(EncodeHintType.MAX_SIZE));
        }
        String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);
        // Symbol size depends only on the encoded length, shape and size hints. Width and height only affect
        // scaling in renderResult.
        SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);
        String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);
        // Placement covers only the data area. The region borders are added afterwards by
        // encodeMatrix.
        DefaultPlacement placement = new DefaultPlacement(codewords, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
        placement.place();
        return DataMatrixWriter.encodeMatrix(placement, symbolInfo, width, height);
    }
}
