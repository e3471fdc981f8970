/**
 * Fixed tables for the board's snakes and ladders, read by GameLogic: jumpDestinations gives the
 * cell a jump ends on, cellCoords gives the pawn's pixel position there, and pawnOffsets gives a
 * pair that is copied when a jump starts. Rows 0 to 6 of each table belong to snakes and rows 7 to
 * 13 to ladders. messages holds the on-screen texts.
 */
public interface GameData{
      public final static int pawnOffsets[][] = {
          {
              57, 97
          }, {
              17, 84
          }, {
              68, 83
          }, {
              102, 68
          }, {
              18, 17
          }, {
              84, 0
          }, {
              36, 0
          }, {
              88, 130
          }, {
              31, 127
          }, {
              50, 112
          }, {
              71, 62
          }, {
              14, 61
          }, {
              14, 43
          }, {
              105, 45
          }
      };

      public final static int cellCoords[][] = {
          {
              58, 143
          }, {
              41, 143
          }, {
              92, 160
          }, {
              143, 109
          }, {
              109, 75
          }, {
              109, 58
          }, {
              109, 143
          }, {
              92, 92
          }, {
              24, 109
          }, {
              75, 92
          }, {
              92, 41
          }, {
              75, 7
          }, {
              7, 24
          }, {
              160, 7
          }
      };



      /**
       * For example, the snake at 38 uses entry 0 and ends on cell 17, and the ladder at 12 uses
       * entry 7 and ends on cell 46.
       */
      public final static int jumpDestinations[] = {
          17, 18, 6, 32, 54, 67, 14, 46, 39, 45, 75, 96, 81, 91
      };

      public final static String messages[] = {"Six!!!", "Computer will roll again", "Its a six... roll again!!!", "Game Over...", "Player ", " Won", "Computer", "Sorry... can not move.", "'s turn...", " plays now", "SELECT OPPONENT TYPE", "PLAYER 1 :", "PLAYER 2 :", "Select Your Pawn","ABOUT US","HELP" };

}
