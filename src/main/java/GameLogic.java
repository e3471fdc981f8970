/*
 * Runs one snakes-and-ladders game as a state machine driven by paint, which redraws the board and
 * pawns on every call and then handles curState. State 14 prompts the human, 15 lets the computer
 * roll after a pause, 11 animates the dice, 12 steps the pawn one cell at a time, 16 and 17 play
 * the snake and ladder PathTrack animations, and 13 shows the winner. handleKey starts a human
 * roll by moving from 14 to 11. Timing is counted in paint calls through waitCounter, which
 * several states reuse and reset on leaving, and through jumpCounter. With opponentType 1, player
 * 1 is the computer.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameLogic implements GameData{

    /**
     * Supplies images, fonts, sounds and screen switching; releaseResources sets it to null.
     */
    MainCanvas canvas = null;
    /**
     * 0 means two humans and 1 puts the computer on player 1. It is static and shared by every
     * instance, and the constructor resets it to 0, so a computer opponent has to be chosen after
     * construction.
     */
    public static int opponentType = 1;
    public static int activePlayer = 0;
    public int hasRolled = 0; //0 Before dice 1 after dice
    public int diceRolling = 0;
    // Arrays to keep track of players' data
    public static int[] playersPosition = new int[2];
    /**
     * Pixel top-left of each pawn; cells are 17 px apart, and (7,160) is cell 1.
     */
    public int[] pawnX = new int[2];
    public int[] pawnY = new int[2];
    /**
     * Pixel position the active pawn is moved to when a jump animation finishes; it holds -1 until
     * the first jump.
     */
    public int[] targetXY = new int[2];
    /**
     * 14 is the human prompt, so a new game opens on player 1's turn.
     */
    public int curState = 14;
    /**
     * +1 while the pawn moves right along its row and -1 while it moves left.
     */
    public int[] pawnDirection = new int[2];
    /**
     * When still false at the end of a landing, the turn passes to the other player.
     */
    public boolean[] keepTurn = new boolean[2];
    public boolean hideActivePawn = false; // hides the active pawn and its arrow
    /**
     * Receives the pawnOffsets pair of the snake or ladder being taken.
     */
    int pawnOffsetX , pawnOffsetY;
    public int diceX = 30;   //This variable holds the x cordinate of the dice image in the dice rolling animation
    int waitCounter = 0; //This variable counts frames while waiting between game steps
    public int diceVal ; // This variable contains the random value generated at that instance for dice roll
    public int arrowBlinkCounter = 0; // makes the arrow of the active player blink
    public int jumpCounter = 0; // counts frames before a snake or ladder animation starts
    public int diceFrame = 0; //This variable stores the current index of the frame to be drawn in diceRoll Animation
    public String finalMsg = null;
    /**
     * Set when a six is rolled and cleared once the extra-roll banner ends.
     */
    public boolean give_extra_roll = false;
    PathTrack snake;
    PathTrack ladder;
    /**
     * Cells still to step. It is static, so it is shared by every instance.
     */
    static int moveCounter = 1;
    /**
     * Row 0 to 6 of the GameData tables; ladders add 7 to ladderIndex to reach their rows.
     */
    static int snakeIndex;
    static int ladderIndex;
    static Random ran = new Random();


    /**
     * Places both pawns on cell 1 and loads the snake and ladder paths. Any exception is printed,
     * which leaves the object only partly set up.
     */
    public GameLogic( MainCanvas canvas ) {
	try{
	    this.canvas = canvas;
		
	    //Setting up the players and thier position
	    pawnX[0] = 7;
	    pawnY[0] = 160;
	    pawnX[1] = 7;
	    pawnY[1] = 160;
	    opponentType = 0;
	    activePlayer = 0;
	    hasRolled = 0;
	    diceRolling = 0;

            if(pawnDirection == null)
               pawnDirection = new int[2];
	    pawnDirection[0] = 1;
	    pawnDirection[1] = 1;

            // releaseResources nulls this static array and ran, so a new game must allocate them again.
            if(playersPosition == null)
               playersPosition = new int[2];
            if(ran == null)
               ran = new Random();
	    playersPosition[0] = 1;
	    playersPosition[1] = 1;

           if(targetXY == null)
               targetXY = new int[2];
	    targetXY[0] = -1;
	    targetXY[1] = -1;

            if(keepTurn == null)
               keepTurn = new boolean[2];
             keepTurn[0] = false;
	    keepTurn[1] = false;
	    // The path for a given jump is chosen later with selectPath, using snakeIndex or
	    // ladderIndex.
	    snake = new PathTrack(canvas.midlet,"snake.anu");
	    ladder = new PathTrack(canvas.midlet,"ladder.anu");
	}catch(Exception e){
		System.out.println(" Error While Creating constructor " + e);
	}
    }

    /**
     * Called on each paint in state 11. It first slides the small dice across, then shows the
     * rolled face large for ten calls, then hands over to pawn movement.
     */
    void animateRoll(Graphics g){
	if(diceX < 110){
	    g.setClip(diceX,180,18,18);
	    // The strip holds frames 18 px wide. Shifting the image left by diceFrame*18 under an
	    // 18x18 clip shows one frame; for example, frame 2 is drawn 36 px left of diceX.
	    g.drawImage(canvas.diceImage,diceX - diceFrame*18 , 180, Graphics.LEFT | Graphics.TOP);
	    try {
	    	  // This pauses the painting thread for 100 ms per frame. Moving x from 30 to 110 in
	    	  // steps of 10 gives 8 frames.
	    	  Thread.sleep(100);
	    } catch (Exception ex) {
		    System.out.println("107 Error in Therad... SnakeNLadder");
	    }
            diceFrame++;
	    diceX = diceX + 10;
	    // Cycles through five frames, 0 to 4.
	    if(diceFrame > 4)
		diceFrame = 0;
	}else{

	    if(waitCounter < 10){
	    canvas.stopAllSounds();

	    g.setClip(120, 178, 30, 30);
	    try{
		// Faces are 30 px apart in bigDiceImage, so the image is shifted left by diceVal*30 to
		// show face diceVal.
		g.drawImage(canvas.bigDiceImage, 120 - diceVal*(30), 178, Graphics.TOP | Graphics.LEFT);

	    }catch(Exception ee){
		System.out.println("Can't draw BigDice");
	    }
	    waitCounter++;
	    }else{
		diceFrame = 0;
		diceX = 30;
		curState = 12;
		waitCounter = 0;
		// diceVal counts from 0, so diceVal 5 is a six and moves six cells.
		moveCounter = diceVal+1;

		}
	}
    }

    /**
     * Called on each paint in state 12. A roll that would pass 100 is refused. Otherwise the pawn
     * steps one cell per four calls until moveCounter reaches 0, and then the landing cell is
     * resolved into a snake, a ladder, an extra roll or a change of turn.
     */
    void movePawn(Graphics g){

        // The pawn must land exactly on 100. For example, from 97 a roll of 5 gives 102:
        // messages[7] shows for nine calls, then moveCounter is zeroed, so the next call resolves
        // the landing on the unchanged cell.
        if ((playersPosition[activePlayer] + moveCounter) > 100){
		// Handle
                waitCounter++;
		if(waitCounter < 10){

			   g.setColor(0xffffff);
                   g.setFont(canvas.bigFont);
                   g.setClip(3, 61, 169, 55);
                   // Drawing at y -69 places the band of windowImage that starts 130 px from its
                   // top inside the 55 px clip at y 61.
                   g.drawImage(canvas.windowImage, 3, -69, Graphics.LEFT | Graphics.TOP);

		   g.drawString(GameData.messages[7], 88, 85, Graphics.TOP | Graphics.HCENTER);


		    }else{
			  	    waitCounter = 0;
		   	    moveCounter = 0;
                    g.setFont(canvas.smallFont);

		    }

    } else if (moveCounter > 0){
        waitCounter++;

        // waitCounter rises before this test, so a step happens on every fourth call.
        if (waitCounter > 3){
             waitCounter = 0;
             playersPosition[activePlayer]++;

	     	    canvas.playTrack(1);

	     // Entering a cell ending in 1 means moving up a row: the pawn rises 17 px and reverses,
	     // and the 17 px x shift cancels the x step below. For example, going from 10 to 11 with
	     // direction 1 gives direction -1, then x += 17 and x -= 17, so x is unchanged.
	     if (playersPosition[activePlayer] % 10 == 1){

                pawnY[activePlayer] -= 17;
                pawnDirection[activePlayer] *= -1;

		    if (pawnDirection[activePlayer] < 0){
                    pawnX[activePlayer] += 17;
		    } else {
                    pawnX[activePlayer] -= 17;
                }
		 }


	     pawnX[activePlayer] += 17 * pawnDirection[activePlayer];
             moveCounter--;
        }
    } else if (moveCounter <= 0) {
			// Cleared first. Only the snake, ladder and extra-roll paths set it again, and the
			// check further down passes the turn while it is false.
			keepTurn[activePlayer] = false;
		// landed on a snake
		if (playersPosition[activePlayer] == 38
		             || playersPosition[activePlayer] == 41
			|| playersPosition[activePlayer] == 48
		             || playersPosition[activePlayer] == 51
			 || playersPosition[activePlayer] == 85
		             || playersPosition[activePlayer] == 92
			|| playersPosition[activePlayer] == 99){


                    keepTurn[activePlayer] = true;

		    jumpCounter = 0;
		    hideActivePawn = false;

        	    // Rows alternate direction from cell 1, so direction flips only where the
        	    // destination row runs the other way. For example, 41 (row 41–50, moving right)
        	    // leads to 18 (row 11–20, moving left), while 38 and 17 both lie on leftward rows.
        	    switch (playersPosition[activePlayer]){
                 case 38 : snakeIndex = 0; break;
                 case 41 : snakeIndex = 1; pawnDirection[activePlayer] *= -1; break;
                 case 48 : snakeIndex = 2; break;
                 case 51 : snakeIndex = 3;break;
                 case 85 : pawnDirection[activePlayer] *= -1; snakeIndex = 4; break;
                 case 92 : pawnDirection[activePlayer] *= -1; snakeIndex = 5; break;
                 case 99 : snakeIndex = 6; break;
                }

    		// Example: 38 gives index 0, destination 17 and target (58,143). The logical position
    		// changes now, but pawnX and pawnY move only when the animation ends.
    		playersPosition[activePlayer] = jumpDestinations[snakeIndex];
		for(int i=0; i < 2; i++){
    			targetXY[i] = cellCoords[snakeIndex][i];
			if(i==0)
			    pawnOffsetX = pawnOffsets[snakeIndex][0];
			else
			    pawnOffsetY = pawnOffsets[snakeIndex][1];
		}

		// State 16 plays the snake. Returning here skips the extra-roll and turn checks until the
		// animation has run.
		curState = 16;
		snake.selectPath(snakeIndex);
		snake.setOffset(0, 0);
		snake.setImage(canvas.pawnChoices[activePlayer]);
		snake.finished = false;
		return;
            }else if (playersPosition[activePlayer] == 12
		|| playersPosition[activePlayer] == 19
	            || playersPosition[activePlayer] == 23
	            || playersPosition[activePlayer] == 53
		|| playersPosition[activePlayer] == 60
		|| playersPosition[activePlayer] == 61
		|| playersPosition[activePlayer] == 70){

		// landed on a ladder
                keepTurn[activePlayer] = true;

		jumpCounter = 0;

		switch (playersPosition[activePlayer]){
                 case 12 : ladderIndex = 0; pawnDirection[activePlayer] *= -1; break;
                 case 19 : ladderIndex = 1;  break;
                 case 23 : ladderIndex = 2;  break;
                 case 53 : ladderIndex = 3; break;
                 case 60 : ladderIndex = 4; break;
                 case 61 : ladderIndex = 5; break;
                 case 70 : ladderIndex = 6; pawnDirection[activePlayer] *= -1;  break;
                }

    		// Example: 12 gives ladderIndex 0, table entry 7, destination 46 and target (92,92).
    		playersPosition[activePlayer] = jumpDestinations[7+ladderIndex];
		for(int i=0; i < 2; i++){
    			targetXY[i] = cellCoords[7+ladderIndex][i];
			if(i==0)
			    pawnOffsetX = pawnOffsets[ladderIndex + 7][0];
			else
			    pawnOffsetY = pawnOffsets[ladderIndex + 7][1];
		}

		curState = 17;
		ladder.selectPath(ladderIndex);
		ladder.setOffset(0, 0);
		ladder.setImage(canvas.pawnChoices[activePlayer]);
		ladder.finished = false;
		hideActivePawn = false;
		return;
	    } else {


	   // After a six the same player rolls again. There is a 7-call pause, then the banner shows
	   // until waitCounter passes 22. waitCounter rises twice per call while the banner shows.
	   if(give_extra_roll){
		waitCounter++;
		if(waitCounter < 7){

			return;
		}else{

			keepTurn[activePlayer] = true;
			    g.setColor(0xffffff);
                    g.setFont(canvas.bigFont);
                    g.setClip(3, 61, 169, 55);
                    g.drawImage(canvas.windowImage, 3, -69, Graphics.LEFT | Graphics.TOP);

			// A six rolled by the computer shows the two-line computer message instead of the
			// player message.
			if(opponentType == 1 	  && activePlayer == 1){

				  g.drawString(GameData.messages[0], 88, 75,  Graphics.TOP | Graphics.HCENTER);
				   g.drawString(GameData.messages[1], 88, 88,  Graphics.TOP | Graphics.HCENTER);
			}else {
				    g.drawString(GameData.messages[2], 88, 85, Graphics.TOP | Graphics.HCENTER);

			   }
		       waitCounter++;



                       if(waitCounter > 22){
                             give_extra_roll = false;
			keepTurn[activePlayer] = true;

                        waitCounter = 0;
                          // activePlayer is unchanged here, so this returns to the roller's own
                          // prompt state; keepTurn stops the code below from passing the turn.
                          if (opponentType == 0){
                          curState = 14;
                       } else if(opponentType == 1){
			   if(activePlayer == 0){
                           	curState = 14;
			   } else if(activePlayer == 1){
			   	 curState = 15;
			   }
                        }
                    }

                       g.setFont(canvas.smallFont);

		}
            }
	      // The turn passes only after a plain landing: jumps return above, and the extra roll
	      // sets keepTurn.
	      if(!keepTurn[activePlayer]){

		    // Two-human games go to state 14 for the other player; in computer mode the computer
		    // gets state 15 and the human gets 14.
		    if ((opponentType == 0) && (activePlayer == 0)) {

    			    activePlayer = 1;
            		    curState = 14;
		    }else if ((opponentType == 0) && (activePlayer == 1)) {

			    activePlayer = 0;
            		    curState = 14;

		    }else if(opponentType == 1 && activePlayer == 0){
			    activePlayer = 1;
			   curState = 15;

		    }else if(opponentType == 1 && activePlayer == 1){
			   activePlayer = 0;
			   curState = 14;
		    }
	}
		      }
    }
		// Runs on every call, including the stepping call that brings the pawn to 100 and takes
		// moveCounter to 0. State 13 is therefore set before any landing branch could change
		// activePlayer.
		if(playersPosition[activePlayer] == 100){

		canvas.playTrack(0);

                curState = 13;

                return;

		}



}
	   /**
	    * Key -7 leaves for screen 2 at any time and marks the game as started. Other keys are
	    * ignored once a roll has been made.
	    */
	   void handleKey(int k){



	    if (k==-7){


            canvas.gameStarted = true;

                  canvas.stopAllSounds();
		  MainCanvas.returnScreen = 2;
                        canvas.setScreen(2);

            }else if(hasRolled != 0)return ;

	     // hasRolled goes back to 0 only in state 14 of paint, so the roll key works at most once
	     // per prompt.
	     switch(k){

                case -5: case Canvas.KEY_NUM5:
                    if (hasRolled == 0){

		    diceVal = rollDice(6);


	        if(diceVal == 5 ){

			    give_extra_roll = true;

		     		    }
                   hasRolled = 1;
		   // Keeps the turn while the roll is being animated and moved.
		   keepTurn[activePlayer] = true;
			}
                  curState = 11;

		       canvas.playTrack(2);


            break;

         }

    }


    /**
     * Redraws the whole 176x208 screen on every call, then runs one step of the current state; all
     * timings in this class count these calls.
     */
    void paint(Graphics g ){
    	    g.setClip(0,0,176,208);
    	    g.drawImage(canvas.boardImage, 0, 0, Graphics.LEFT | Graphics.TOP );
	    if(!hideActivePawn){





	   // The arrow is drawn on only one call in three, which makes it blink.
	   arrowBlinkCounter++;
		if(arrowBlinkCounter % 3 == 0){
		      arrowBlinkCounter = 0;

		    g.setClip(pawnX[activePlayer]-1,pawnY[activePlayer]-1,11,17);

		       	   g.drawImage(canvas.arrowImage, pawnX[activePlayer]-18, pawnY[activePlayer]-4, Graphics.LEFT | Graphics.TOP);

		    }

	    }
	    g.setClip(2,179,25,28);
	    g.drawImage(canvas.resultImage, 2, 179, Graphics.LEFT | Graphics.TOP);


                    g.setClip(0,0,176,208);
		    // The other pawn is drawn first so the active pawn lies on top. hideActivePawn removes
		    // the active pawn while a jump animation draws it instead.
		    if(activePlayer == 0){
			  	g.drawImage(canvas.pawnImages[canvas.pawnChoices[activePlayer+1]], pawnX[activePlayer+1], pawnY[activePlayer+1], Graphics.TOP | Graphics.LEFT);

			  	if(!hideActivePawn)
                    g.drawImage(canvas.pawnImages[canvas.pawnChoices[activePlayer]], pawnX[activePlayer], pawnY[activePlayer], Graphics.TOP | Graphics.LEFT);
                        }else if(activePlayer == 1){
			 	 g.drawImage(canvas.pawnImages[canvas.pawnChoices[activePlayer-1]], pawnX[activePlayer-1], pawnY[activePlayer-1], Graphics.TOP | Graphics.LEFT);
			   	if(!hideActivePawn)
                    		g.drawImage(canvas.pawnImages[canvas.pawnChoices[activePlayer]], pawnX[activePlayer], pawnY[activePlayer], Graphics.TOP | Graphics.LEFT);
		 	}

     switch(curState){
     case 11:
     	    animateRoll(g);
            break;

	case 12:
    	    movePawn(g);
            break;

	case 13:
	    	   g.setColor(0xffffff);
                   g.setFont(canvas.bigFont);
                   g.setClip(3, 61, 169, 55);
                   g.drawImage(canvas.windowImage, 3, -69, Graphics.LEFT | Graphics.TOP);

		 g.drawString(GameData.messages[3], 88, 73, Graphics.TOP | Graphics.HCENTER);
		   // In computer mode a win by player 1 is announced as a computer win.
		   if(opponentType == 0)
	    	    g.drawString(GameData.messages[4]+(activePlayer+1) + GameData.messages[5], 88, 87, Graphics.TOP | Graphics.HCENTER);
		   else{

			if(activePlayer == 0)
				g.drawString(GameData.messages[4]+(activePlayer+1) + GameData.messages[5], 88, 87, Graphics.TOP | Graphics.HCENTER);
		     else
			g.drawString(GameData.messages[6] + GameData.messages[5], 88, 87, Graphics.TOP | Graphics.HCENTER);
		   }
                g.setFont(canvas.smallFont);
	    	    waitCounter++;
		// The banner stays up for about 36 calls, then the game returns to screen 2 with
		// gameStarted cleared.
		if(waitCounter > 35){
			waitCounter = 0;
                  canvas.gameStarted = false;
		   MainCanvas.returnScreen = 2;
                  canvas.setScreen(2);
		}
	    break;

            case 14:
			hasRolled = 0;

		     g.setFont(canvas.bigFont);
	        // A computer turn that reaches 14 is sent on to 15, and 15 sends a human turn back to
	        // 14, so a transition may set either state for either player.
	        if (activePlayer == 0){
		    	    g.drawString(GameData.messages[4]+(activePlayer+1)+GameData.messages[8], 30,185, Graphics.TOP | Graphics.LEFT);
		   }else if(activePlayer == 1 && opponentType == 0){
		    	    g.drawString(GameData.messages[4]+(activePlayer+1)+GameData.messages[8], 30,185, Graphics.TOP | Graphics.LEFT);


		 } else if (activePlayer == 1 && opponentType == 1){
			   curState = 15;
		 }
		  break;

             case 15:
                   keepTurn[activePlayer] = true;

		  g.setFont(canvas.bigFont);
		   if(activePlayer == 1){

			g.drawString(GameData.messages[6] + GameData.messages[9], 30, 185, Graphics.TOP | Graphics.LEFT);

			waitCounter++;
			 // The computer pauses for 12 calls, then rolls as handleKey does; the dice animation
			 // later overwrites moveCounter.
			 if(waitCounter > 11){
			    waitCounter = 0;
			    diceVal = rollDice(6);
			   if(diceVal == 5 ){
			       give_extra_roll = true;}
		     	  hasRolled = 1;
		    moveCounter = -1;
                          canvas.playTrack(2);
			     curState = 11;
                }
            	    } else {
			  curState = 14;
		    }
		break;

		case 16:



                jumpCounter++;
		// Calls 1 to 9 show a band of resultImage. At call 9 the pawn is hidden so that the snake
		// path draws it.
		if(jumpCounter < 10){
		  g.setClip(18, 180, 67, 25);
		  g.drawImage(canvas.resultImage, 18, 152, Graphics.TOP | Graphics.LEFT);
		  if(jumpCounter >= 9){
			hideActivePawn = true;
			 canvas.playTrack(5);
		  }
                 break;

		}else{

		    canvas.playTrack(5);
		// Advances one tick without moving, looping or mirroring; finished becomes true once the
		// last step of the path is reached.
		snake.advance( false, false, 0, false, false );

       	        snake.draw(g, 0, 0);
		if(snake.finished) {

		   canvas.stopAllSounds();
		    pawnX[activePlayer] = targetXY[0];
		    pawnY[activePlayer] = targetXY[1];
		    hideActivePawn = false;

		     // After a six, state 12 resumes with moveCounter already 0, so movePawn resolves the
		     // landing directly. Jump destinations are plain cells, so the extra-roll banner
		     // follows.
		     if(give_extra_roll){
			curState = 12;
			return;
		    	}
			if(opponentType == 0 && activePlayer == 0){
                          activePlayer = 1;
                          curState = 14;
                    }else if(opponentType == 0 && activePlayer == 1){
                          activePlayer = 0;
                          curState = 14;
                   }
		       //Switching player
                       if(opponentType == 1 && activePlayer == 0){

                           activePlayer = 1;
                           curState = 15;


                        } else if(opponentType == 1 && activePlayer == 1){
                           activePlayer = 0;
			   curState = 14;
                        }
			// Clears keepTurn for the player whose turn begins.
			keepTurn[activePlayer] = false;

            }
            }
	    break;

		case 17:
		    jumpCounter++;
		if(jumpCounter < 10){
			  g.setClip(18, 180, 67, 25);
			g.drawImage(canvas.resultImage, -7, 180, Graphics.TOP | Graphics.LEFT);
			  if(jumpCounter >= 9){
			  	hideActivePawn = true;
			  	canvas.playTrack(3);
			  }
			  break;
			}else{
		canvas.playTrack(3);
		ladder.advance( false, false, 0, false, false );

        	        ladder.draw(g, 0, 0);
		if(ladder.finished) {

		    	pawnX[activePlayer] = targetXY[0];
			pawnY[activePlayer] = targetXY[1];hideActivePawn = false;
			   waitCounter++;
			  // Unlike the snake, the ladder waits ten more calls at its end before the turn moves
			  // on.
			  if(waitCounter < 10)break;
			else{
		    canvas.stopAllSounds();
			   waitCounter = 0;
		   if(give_extra_roll){
			curState = 12;
			return;
			}
            	    if ((opponentType == 0) && (activePlayer == 0)) {
    			    activePlayer = 1;
            		    curState = 14;
		    }else if ((opponentType == 0) && (activePlayer == 1)) {
			    activePlayer = 0;
            		    curState = 14;

		    }else if(opponentType == 1 && activePlayer == 0){
			    activePlayer = 1;
			   curState = 14;

		    }else if(opponentType == 1 && activePlayer == 1){
			   activePlayer = 0;
			   curState = 15;
		    }
				keepTurn[activePlayer] = false;
			}
            	    }
			}
	     default:
	       break;
    	}


	    // Shows one band of commandImage through a 21x11 clip in the bottom-right corner.
	    g.setClip(155,197,21,11);
	    g.drawImage(canvas.commandImage,155,175,Graphics.TOP | Graphics.LEFT);


    }




    //Function to get random value, used for dice simulation
     public static int rollDice(int range){
	    // Callers pass 6, and a cell count is diceVal plus 1.
	    return Math.abs(ran.nextInt())%range;
    }

   /**
    * After this call the object can't be painted or keyed again. playersPosition and ran are
    * static, so the next GameLogic allocates them again.
    */
   public void releaseResources(){

       keepTurn = null;
       finalMsg = null;
       pawnX = null;
       pawnY = null;
       pawnDirection = null;
       playersPosition = null;
       targetXY = null;
       canvas = null;
       ran = null;
       snake = null;
       ladder = null;
       System.gc();
   }
}
