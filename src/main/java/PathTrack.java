import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

//class to hold data for a animation



public class PathTrack implements GameData{

  // first and last step of each path, stored as pairs
  int pathRanges[];

  // first and last offset in frameData of each step, stored as pairs
  int stepBounds[];

/* Frame data, per step:
   7 header values: 3 = frame delay, 4 = move x, 5 = move y, 0..2 and 6 = further header values
   then 6 values for every cell to be drawn:
   0 = image offset x, 1 = image offset y, 2 = clip width, 3 = clip height,
   4 = draw x, 5 = draw y
*/
  int frameData[];

  // STEP the current step drawn
  int step;

  // total path length
  int pathLength;

  // number of ticks spent on the current step
  int frameCounter;

  // number of ticks before the next step is shown
  int stepDelay;

  // index of the path being animated
  int currentPath;

  // offsetX and offsetY hold the movement accumulated so far
  int offsetX, offsetY;

  // screen position of the cell being drawn
  int drawX, drawY;

  // size of the clip and offset of the image for the cell being drawn
  int clipWidth, clipHeight;
  int imageOffsetX, imageOffsetY;

  // first and last step of the current path
  int startIndex, endIndex;

  // first and last offset in frameData of the current step
  int cellBase, cellEnd;

  boolean finished= false;

  // index of the image in MainCanvas.pawnImages to draw
  int imageIndex;


  void setOffset(int x, int y){

    offsetX = x;
    offsetY = y;
  }


   void setImage(int index){

    imageIndex = index;
  }

  void selectPath(int pathIndex){

    currentPath = pathIndex;
    startIndex = pathRanges[2*currentPath];
    endIndex  = pathRanges[2*currentPath+1];

    pathLength = endIndex - startIndex + 1;

    //U: RESET THE ATTRIBUTES
    finished = false;

    setStep(0);
  }


  void setStep(int _step){
    // _step: the step from where to start

    frameCounter = 0;
    step = _step;

    // The + binds before <<, so this reads entry 2*(startIndex+step). For example, startIndex 3
    // and step 1 give entries 8 and 9.
    cellBase =  stepBounds[ startIndex + step << 1];
    cellEnd  = stepBounds[ (startIndex + step << 1) + 1];

    // The step's tick count is the delay stored in its header.
    stepDelay = frameData[ cellBase + 3];
  }


  // isMoving: apply the movement of each step to the offset
  // loop: restart at loopStarterStep after the last step
  // rotateX, rotateY: mirror the movement on that axis

  void advance(boolean isMoving, boolean loop , int loopStarterStep, 
		boolean rotateX, boolean rotateY){

    try{

	frameCounter += 1;
	// A step stays on screen until frameCounter reaches stepDelay, so a delay of 0 or 1 advances
	// on every call.
	if (frameCounter < stepDelay){
		return;
	}


	int nextStep = step + 1;

	if(loop){
		// Wrapping to step 0 jumps to loopStarterStep instead, so the earlier steps play only
		// once. With pathLength 5, step 4 goes to loopStarterStep.
		nextStep %= pathLength;

		if(nextStep == 0 ){
			nextStep = loopStarterStep;
		}
	}else if(nextStep >= pathLength){

		// Without looping, the last step is kept, and setStep reruns on it on each call after
		// finished is set.
		nextStep = pathLength-1;
		finished = true;
	  }

      setStep( nextStep );

	 try{
		if(isMoving){

			// The call that sets finished adds no movement.
			if(!finished){

			        // move by the step's offset, mirrored if requested
				int adjustX = rotateX ? -frameData[cellBase + 4] :  frameData[cellBase + 4];

				int adjustY = rotateY ? -frameData[cellBase + 5] :  frameData[cellBase + 5];

				offsetX += adjustX;
				offsetY += adjustY;


			}



		}

	} catch(Exception e){}


    } catch(Exception e){}




   }


  public void draw( Graphics g, int offX, int offY){

    try{

		// Cells begin after the 7 header values. The do-while always draws at least one cell and
		// stops once it passes cellEnd, the step's last offset.
		int index = cellBase + 7;


		do{

			imageOffsetX  = frameData[ index++];
			imageOffsetY  = frameData[ index++];
			clipWidth  	 = frameData[ index++];
			clipHeight 	 = frameData[ index++];

			drawX = offsetX + frameData[ index++] + offX;
			drawY = offsetY + frameData[ index++] + offY;

			// The clip limits drawing to one region of the sheet. Shifting the image back by the
			// image offset puts that region at the draw point. The clip is left set after return.
			g.setClip(drawX, drawY, clipWidth, clipHeight);
			g.drawImage(MainCanvas.pawnImages[imageIndex] , drawX - imageOffsetX, drawY - imageOffsetY, Graphics.TOP | Graphics.LEFT);

		} while( index < cellEnd);


    } catch(Exception e){
    }

  }


  public PathTrack( MIDlet midLet, String fileName ){
    // A failed load is swallowed. The arrays then stay null, so selectPath throws a
    // NullPointerException.
    try{
      loadData( midLet, fileName );
    }
    catch( Exception e ){}
  }



  void loadData( MIDlet midLet, String fileName ) throws Exception{
	// The resource is read relative to the MIDlet's class, as big-endian shorts in the order
	// below.
	DataInputStream dis =  new DataInputStream(midLet.getClass().getResourceAsStream(fileName));
    int c;

    c = dis.readShort();
    int  ranges[] = new int[ c * 2 ];

    for( int i = 0; i < c; i++ ){
      ranges[ 2 * i      ] = dis.readShort();	// first step
      ranges[ 2 * i  + 1 ] = dis.readShort(); 	// last step
    }

    c = dis.readShort();	// Number of steps
    int totSubCells = dis.readShort();
    int nCells,
        bounds[] = new int[ c * 2 ],				// first and last offset of each step in frameData
        frameData[] = new int[ 7 * c + 6 * totSubCells]; 		// step headers and cell data

    short uBnd, fx, fy, dly;
    short acur_or_cir, cir_or_acur, trs_magn;
    short srcX, srcY, w, h, ox, oy;
    int counti = 0;
    for( int i = 0; i < c; i++ ){

      nCells = dis.readShort();		// Number of cells in the i-th step


      acur_or_cir  = dis.readShort();
      cir_or_acur  = dis.readShort();
      trs_magn  = dis.readShort();
      dly  = dis.readShort();
      fx = dis.readShort();
      fy = dis.readShort();
      uBnd = dis.readShort();


      // Steps are stored back to back, each header followed directly by its cells.
      bounds[ 2*i ] = counti;

      frameData[ counti++ ] = acur_or_cir;
      frameData[ counti++ ] = cir_or_acur;
      frameData[ counti++ ] = trs_magn;
      frameData[ counti++ ] = dly;
      frameData[ counti++ ] = fx;
      frameData[ counti++ ] = fy;
      frameData[ counti++ ] = uBnd;


      for( int k= 0; k < nCells; k++ ){

	srcX = dis.readShort();
	srcY = dis.readShort();
	w = dis.readShort();
	h = dis.readShort();
	ox = dis.readShort();
	oy = dis.readShort();

	frameData[ counti++ ] = srcX;
	frameData[ counti++ ] = srcY;
	frameData[ counti++ ] = w;
	frameData[ counti++ ] = h;
	frameData[ counti++ ] = ox;
	frameData[ counti++ ] = oy;
      }

      // The stored end is the step's last offset, inclusive.
      bounds[ 2*i+1 ] = counti-1;
    }
    pathRanges = ranges;
    stepBounds  = bounds;
    this.frameData = frameData;
    dis.close();
  }
}
