/*
 * Handles chess moves for one client in a jME3 scene. For a selected piece it proposes squares by
 * scanning main.boardArray and keeps only those the chesspresso position accepts. A picked square
 * becomes a trial move whose parameters are stored on Main until the confirm popup;
 * TransmitMovePT2 then checks it, sends a MoveMessage (plus an AUX message for a castling rook),
 * and PerformMove applies moves to the 3D pieces and board array. Squares are one-based, bX a row
 * and bY a column, stored at index bX*10+bY with " " for empty, and the piece colour is the name's
 * third character. Scene positions follow x = 9 - 2*bX and z = 9 - 2*bY, and a small minimax
 * search runs over String[9][9] boards.
 */
package com.cyvonor.ClientStates;

import chesspresso.Chess;
import chesspresso.move.Move;
import chesspresso.position.Position;

import com.cyvonor.ChatterGames.Main;
import com.cyvonor.Messages.ClientAIMoveMessage;
import com.cyvonor.Messages.MoveMessage;
import com.jme3.app.Application;
import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.scene.Geometry;

import java.util.Date;

import tonegod.gui.core.Screen;

/**
 * The update method is empty, so the state does nothing per frame; all work happens in the
 * LogicInterface calls made on it.
 */
public class ChessState extends AbstractAppState implements LogicInterface{
    /**
     * Its position field is the chesspresso Position that SendAUX, TransmitMovePT2 and
     * RequestAIMoveFromServer read the FEN from; PerformMove replaces that position outright with
     * one built from the received FEN.
     */
    private ChessGame game;
    private final Main main;
    
	/**
	 * Board square of the piece whose moves are being checked, used with iMyPiecebY as the from
	 * square by VerifyChessMove and VerifyEPMove. ProcessPieceSelected and CalcAllAttacks set both
	 * before scanning; -99 means neither has been set yet.
	 */
	private int iMyPiecebX = -99;
	private int iMyPiecebY = -99;
    
	/**
	 * While true, TrialPhysicalMove skips its slide and PerformMove snaps the piece to its
	 * destination instead of animating it. ProcessAIMoveFromServer sets it and clears it again
	 * before calling TransmitMovePT2.
	 */
	private Boolean bAIMoveInProgress=false;
	
	/**
	 * Counts minimax calls; getBestMove resets it at the start of each search and prints it
	 * afterwards.
	 */
	private int positionCount = 0 ;
	
    /**
     * Only Main and the game are stored; the screen argument is not kept.
     */
    public ChessState(final Main main, Screen screen,ChessGame thisGame) {
        this.main = main;
        game = thisGame;
        } 
    
    
    /**
     * Sends a secondary move, used for the rook half of a castle, without checking it against the
     * chesspresso position. The FEN is read from the current position, so when TransmitMovePT2
     * calls this after doMove the message carries the position with the king already moved. In the
     * MoveMessage argument order the capture name sits between the destination board square and
     * the destination scene coordinates.
     */
    public Boolean SendAUX(String Source, int sourcebX, int sourcebY, float sourceX, float sourceY, float sourceZ, int destbX, int destbY, float destX, float destY, float destZ, String CapturePiece, String CommandType ) {
        

        String fen  = game.position.getFEN();
        MoveMessage mMessage = new MoveMessage( main.sMyGameID , main.sMyName , Source , String.valueOf( sourcebX ), String.valueOf( sourcebY ), String.valueOf( sourceX ), String.valueOf( sourceY ), String.valueOf( sourceZ ), String.valueOf( destbX ), String.valueOf( destbY ), CapturePiece , String.valueOf( destX ), String.valueOf( destY ), String.valueOf( destZ ) , CommandType , fen );
        
        // Reliable delivery, because a lost move message would leave the two boards out of step.
        mMessage.setReliable(true);
        main.commsManagerClient.getClient().send(mMessage);            

         
        return true;
    }    

    
    /**
     * Any value of main.sMyColour other than "W" yields "W".
     */
    public String getOpponentsColour (){
        
        if (main.sMyColour.equals("W")) {
            return "B";
        }
        else {
            return "W";
        }
    }
    
    
    /**
     * First half of a player move. It runs both trial moves, resets the piece's bX and bY user
     * data to the source square so the scene still records it there, and copies every argument
     * into Main's tmp fields before opening the confirm popup. Nothing is checked or sent here.
     * TransmitMovePT2 reads the same Main fields, so a second call before confirmation overwrites
     * the pending move.
     */
    public Boolean TransmitMovePT1( String tmpSourceName , int tmpsourcebX, int tmpsourcebY, float tmpsourceX, float tmpsourceY, float tmpsourceZ, int tmpdestbX, int tmpdestbY, float tmpdestX, float tmpdestY, float tmpdestZ, String sCapturePiece , String CommandType , String CastlingPiece ) {
        
        TrialLogicalMove( tmpSourceName ,  sCapturePiece , tmpsourcebX, tmpsourcebY, tmpdestbX,  tmpdestbY,  tmpdestX,  tmpdestY,  tmpdestZ );
    
            
        TrialPhysicalMove( tmpSourceName ,  sCapturePiece , tmpsourcebX, tmpsourcebY, tmpdestbX,  tmpdestbY,  tmpdestX,  tmpdestY,  tmpdestZ );
        
        // The cast assumes pieceNode children are Geometry; an unknown name gives null, and the
        // setUserData calls below then throw.
        Geometry spat = (Geometry) Main.pieceNode.getChild(tmpSourceName);
        spat.setUserData( "bX" , tmpsourcebX );          
        spat.setUserData( "bY" , tmpsourcebY ); 
        
        /* populate data fields for later processing when the confirm move button is triggered */
        main.tmpSourceName = tmpSourceName;
        main.tmpsourcebX = tmpsourcebX;
        main.tmpsourcebY = tmpsourcebY;
        main.tmpsourceX = tmpsourceX;
        main.tmpsourceY = tmpsourceY;
        main.tmpsourceZ = tmpsourceZ;
        main.tmpdestbX = tmpdestbX;
        main.tmpdestbY = tmpdestbY;
        main.tmpdestX = tmpdestX;
        main.tmpdestY = tmpdestY;
        main.tmpdestZ = tmpdestZ;
        main.sName = tmpSourceName;
        main.sCapturePiece = sCapturePiece;
        main.CommandType = CommandType;
        main.CastlingPiece = CastlingPiece;            

        // Returns as soon as the popup opens; the stored fields stay pending until TransmitMovePT2
        // reads them.
        main.showPopupConfirm();            

        return true;
    }  
    
    
    @Override
    public void ConfirmTrialMoves () {
        

    }    
    

    /**
     * Previews a move in the scene. The board name at the destination square goes into
     * main.sLastCapturePiece. If that square is occupied, the target becomes the occupant's stored
     * x and z, and the named capturePiece is parked under suspendNode. The slide starts only for a
     * player move with main.bConfirmMove set; boardArray and the piece's stored x, y, z are left
     * unchanged.
     */
    @Override
    public void TrialPhysicalMove( String sourceName ,  String capturePiece , int sourcebX, int sourcebY, int destbX,  int destbY,  float destX,  float destY,  float destZ ) {
    

        String boardVal = main.boardArray[ (sourcebX*10) + sourcebY];
    
        Geometry p = (Geometry) Main.pieceNode.getChild(sourceName);
   
         // if a capture piece exists, reset destX and destZ to be that of the capture piece X,Y,Z 
         main.sLastCapturePiece =  main.boardArray[ (destbX*10) + destbY];      
         // The lookup runs before the emptiness test. For an empty square the name is " " and s
         // may be null, but s is used only inside the branch, so that case is harmless.
         Geometry s = (Geometry) Main.pieceNode.getChild( main.sLastCapturePiece   );
         if ( !(main.sLastCapturePiece.equals(" ")))  {
             destX =  s.getUserData("x");
             destZ =  s.getUserData("z");
             SuspendPiece( capturePiece ); 
         }
    
         float sourceX = p.getLocalTranslation().x;
     	 float sourceY = p.getLocalTranslation().y;
         float sourceZ = p.getLocalTranslation().z;
         
         // y is passed as 0 at both ends, so the slide stays on the board plane whatever height
         // the piece reports.
         if ( bAIMoveInProgress == false )  {
            if ( main.bConfirmMove) {      
                main.startPieceMove( sourceX , 0 , sourceZ , destX , 0 , destZ , p , 2 ); 
            }
         }
    
        
    }
    
        
    /**
     * Undoes a previewed move. The target is the piece's stored x and z user data, which
     * TransmitMovePT1 leaves alone (it changes only bX and bY), so they still hold the square the
     * piece started from. A non-empty capturePiece is moved back from suspendNode to pieceNode;
     * the destination arguments play no part in the positioning.
     */
    public void ReverseTrialPhysicalMove( String sourceName ,  String capturePiece , int sourcebX, int sourcebY, int destbX,  int destbY,  float destX,  float destY,  float destZ ) {
        
         Geometry piece = (Geometry) Main.pieceNode.getChild(sourceName);    
	     float reverseX = 0, reverseZ = 0; ;
    
        // Both branches read the same stored coordinates; only a non-empty capturePiece leads to
        // UnSuspendPiece.
        if (!capturePiece.isEmpty() ) {
    	   reverseX = piece.getUserData("x");
    	   float reverseY = piece.getUserData("y");
           reverseZ = piece.getUserData("z");
           UnSuspendPiece (capturePiece);
        }
        else {
    	   // No capture piece 
    	   reverseX = piece.getUserData("x");
    	   float reverseY = piece.getUserData("y");
           reverseZ = piece.getUserData("z");
           
           String type = piece.getUserData("type");
           if (type.equals("PAWN"))  {
             ;  
          }
        }
    
        // Reverse the piece movement 
   
        float sourceX = piece.getLocalTranslation().x;
        float sourceY = piece.getLocalTranslation().y;
        float sourceZ = piece.getLocalTranslation().z;

        main.startPieceMove( sourceX , 0 , sourceZ , reverseX , 0 , reverseZ , piece , 0 );
 
        // Restores the board coordinates of the source square; in this class only PerformMove
        // writes a destination square into bX and bY.
        piece.setUserData( "bX" , sourcebX );
        piece.setUserData( "bY" , sourcebY); 
        
    }   
    
    
    /**
     * Parks a piece under suspendNode. In jME, attaching a spatial to a node first detaches it
     * from its current parent, so the piece leaves pieceNode and drops out of every pieceNode
     * lookup until UnSuspendPiece moves it back. A name not found in pieceNode is ignored.
     */
    private void SuspendPiece( String SpatialName )
    {
    	
        Geometry obj = (Geometry) Main.pieceNode.getChild(SpatialName);

        if ( obj != null ) {
             main.suspendNode.attachChild(obj); 
        }
    	

    }
    
    
    /**
     * Prints one line per bX from 1 to 8, with columns bY from 8 down to 1. Each cell is a
     * 15-character field, right-aligned and cut at 15, holding the column digit, the row digit and
     * the board name, so bX=2, bY=5 starts "52  ". Only cells equal to "" print blank; an empty
     * square holds " " and is printed with its label.
     */
    @Override
    public void DebugOutputBoardArrary() {
        
        System.out.println("");
        
        for (int i=1; i<=8; i++) {
            String str1 = "";
            for (int j=8; j>=1; j-- ) {
                int iPtr = (i*10) + j;
                if ( !(main.boardArray[ iPtr ].equals("") ) ) {
	                String BoardVal =  main.boardArray[ (i*10) + j];
	                str1 = str1 +  String.format("|%15.15s|", String.valueOf(j) + String.valueOf(i) + "  " + BoardVal);
                }
                else {
	                str1 = str1 +  String.format("|%15.15s|", "");
                }
            }
            System.out.println(str1);
            
         }
    }

    	
	/**
	 * Asks the position for a move from the selected piece's square to column bY, row bX as
	 * passed, and calls main.InitHalo with bLogicalMove false only when such a move exists.
	 */
	public void VerifyEnPassant( String name , int bX , int bY , float x , float y , float z , Boolean bLogicalMove ) {
            
        int fromSqi = Chess.coorToSqi(iMyPiecebY - 1 , iMyPiecebX - 1);
        int toSqi = Chess.coorToSqi(bY , bX );

        short move = main.game.findMove(fromSqi, toSqi);

        if (move != 0) {
              main.InitHalo( name , bX  , bY ,  x ,  y ,  z , false, "" );   
        }
        
    }    
	
    
	/**
	 * Same test as VerifyChessMove, but the halo is named "EP" plus name.
	 * ProcessDestinationSelected recognises that prefix and strips its two characters to recover
	 * the pawn to capture, so callers pass the board entry of the square beside the moving pawn.
	 */
	public void VerifyEPMove( String name , int bX , int bY , float x , float y , float z , Boolean bLogicalMove , String CastlingPiece) {
        
        int fromSqi = Chess.coorToSqi(iMyPiecebY - 1 , iMyPiecebX - 1);
        int toSqi = Chess.coorToSqi(bY-1 , bX -1 );        
        short move = main.game.findMove(fromSqi, toSqi);

        // && binds tighter than ||, so this reads as a move was found, or the target is the
        // selected square itself.
        if (move != 0  || (iMyPiecebX == bX) &&  (iMyPiecebY == bY) ) {
              main.InitHalo( "EP" + name , bX  , bY ,  x ,  y ,  z , bLogicalMove, CastlingPiece );   
        }
    
    }       
    
	
	/**
	 * The directional scans only propose squares. This check against the chesspresso position
	 * decides what is actually highlighted. A zero result from findMove means no matching move,
	 * but the piece's own square (the selection halo) is always let through. It relies on
	 * iMyPiecebX/iMyPiecebY having been set by ProcessPieceSelected or, for each piece, by
	 * CalcAllAttacks.
	 */
	public void VerifyChessMove( String name , int bX , int bY , float x , float y , float z , Boolean bLogicalMove , String CastlingPiece) {
        
        // chesspresso's coorToSqi takes column then row, both zero-based, so the one-based bY and
        // bX are swapped and reduced by one: square bX=2, bY=5 becomes coorToSqi(4, 1).
        int fromSqi = Chess.coorToSqi(iMyPiecebY -1  , iMyPiecebX -1 );
        int toSqi = Chess.coorToSqi(bY-1 , bX-1);        
        short move = main.game.findMove(fromSqi, toSqi);

        if (move != 0  || (iMyPiecebX == bX) &&  (iMyPiecebY == bY) ) {
              main.InitHalo( name , bX  , bY ,  x ,  y ,  z , bLogicalMove, CastlingPiece );   
        }
    
    }    
    
    
    /**
     * Rewrites the first movecounter entries in place and returns the highest rank. Each entry
     * needs at least 11 colon-separated fields. Fields 0 to 8 are kept, field 9 is emptied and
     * field 10, the rank, is kept, so "a:b:c:d:e:f:g:h:i:j:7" becomes "a:b:c:d:e:f:g:h:i::7". The
     * maximum starts at 0, so with only negative ranks, or with movecounter 0, the result is 0; a
     * non-numeric rank throws NumberFormatException.
     */
    @Override
    public int RankMoveArray( String [] allmovesarray , int movecounter ) {
        
        String [] thismovearray;
        
        int maxRank = 0;
        
        for (int i=0 ; i< movecounter; i++) {
            
            thismovearray =    allmovesarray[i].split(":");

            System.out.println( "**********************************************");
            System.out.println( "  Processing Move:  " + allmovesarray[i]);
            
            allmovesarray[i] = thismovearray[0] + ":" + thismovearray[1] + ":"+ thismovearray[2] + ":"+ thismovearray[3] + ":"+ thismovearray[4] + ":"+ thismovearray[5] + ":"+ thismovearray[6] + ":"+ thismovearray[7] + ":"+ thismovearray[8] + "::" + thismovearray[10];
            
            System.out.println( "Move Now Is: " + allmovesarray[i]);
            
            if ( Integer.parseInt(thismovearray[10])  >  maxRank ) {
                maxRank =  Integer.parseInt(thismovearray[10]);
            }
        }
        
        return maxRank;
        
    }

 
   
    
    /**
     * Adds score to the numeric rank in field 10 of an entry already split on ":", so rank 7 with
     * score 3 becomes "10". The same array is returned and changed, so the entry must be joined
     * again to update the stored string.
     */
    private String [] ChangeRank( String[] input , int score ) {

        int orig = Integer.parseInt(input[10]);

        input[10] = String.valueOf( orig + score );
        
        return  input;
    }
  
    
    /**
     * Prints one line per index i, with cells for j from 1 to 8, so the array is read as [j][i].
     * Each non-empty cell needs at least three colon fields and shows both indices, then field 1
     * (type) and field 2 (colour), cut to 15 characters.
     */
    private void displayGameArray(String [][] gameminiarray ) {
        
        System.out.println("");
        
        int i,j;
        
        for (i=1; i<=8; i++) {
        	
            String str1 = "";
            
            for (j=1; j<=8; j++ ) {
                
                if ( !(gameminiarray[j][i].equals("") ) ) {
	                String BoardVal =  gameminiarray[j][i];            
	                String [] field = BoardVal.split(":");
                
	                str1 = str1 +  String.format("|%15.15s|", String.valueOf(j) + String.valueOf(i) + "  " + field[1] +  " " + field[2] );
	    
                }
                else {
                	
                	str1 = str1 +  String.format("|%15.15s|", "" );
                }  
                
            }
           
            System.out.println(str1);
        }
    }        
    

    /**
     * Turns a chesspresso short move from the server into the same pending-move fields a player
     * move fills, then calls TransmitMovePT2 directly, so no confirm popup appears. The from and
     * to squares become one-based bX (row) and bY (column), and the moving piece is found by its
     * boardArray name. Destination coordinates come from the piece standing on the target or, for
     * an empty square, from the destination tile named by its two digits. A value of -32768 ends
     * the game by resignation instead.
     */
    @Override
    public void ProcessAIMoveFromServer  (short m) {
    
            
        bAIMoveInProgress = true;
        
        int sourceSQ =  Move.getFromSqi(m);
        int destSQ =  Move.getToSqi(m);    
    	
        int sourcebX = Chess.sqiToRow(sourceSQ) + 1  ;
        int sourcebY = Chess.sqiToCol(sourceSQ) + 1;
        int destbX = Chess.sqiToRow(destSQ) + 1;
        int destbY = Chess.sqiToCol(destSQ) + 1;

        Position pos = main.game.position;
        
        // These status values are only printed.
        Boolean terminal = pos.isTerminal() ;
        Boolean stalemate = pos.isStaleMate();   
        Boolean mate = pos.isMate() ;
        Boolean canmove = pos.canMove();
        
        
        System.out.println( terminal );
        System.out.println( stalemate );
        System.out.println( mate );
        System.out.println( canmove );
        System.out.println( m );
        
        // main.bConfirmMove is cleared while the fields are filled and restored afterwards from
        // this copy, so an AI move leaves the player's setting unchanged.
        Boolean bTemp = main.bConfirmMove;
    		
    	
    	/* -32768 signals that the AI has resigned */
    	if (m == -32768 ) {
    		System.out.println("Derek Resigned");
            main.GameOverMessage = "Derek Resigned";
        	main.commsManagerClient.SendEndGameMessage( main.sMyGameID , "Derek" , main.sMyName , "Resigned" , main.GameOverMessage);	
   		

    	}
    	else {
	    	String sourcebX2 = String.valueOf(sourcebX);  
	    	String sourcebY2 = String.valueOf(sourcebY);          
	    	String destbX3 = String.valueOf(destbX);  
	    	String destbY3 = String.valueOf(destbY); 

	    	System.out.println("AI Move From: " + sourcebX2 + "," +sourcebY2 + "  To: " + destbX3 + "," + destbY3);

	    	// The source square must hold a piece name; for " " the lookup below finds nothing, s
	    	// is null and s.getName() throws.
	    	String boardVal = main.boardArray[ (sourcebX*10) + sourcebY];
	    	System.out.println("AI Piece In Board Array from Location: " + boardVal   );	
	
	        Geometry s = (Geometry) Main.pieceNode.getChild( boardVal   );
	        System.out.println("Piece Node from Location: " + s.getName()   );	
	        
	        float tmpsourceX = s.getUserData("x");
	        float tmpsourceY = s.getUserData("y");
	        float tmpsourceZ = s.getUserData("z");
	        
	        String destVal = main.boardArray[ (destbX*10) + destbY];    	
	        System.out.println("AI Captured Piece In Board Array: " + destVal   	);
	        
	        main.bConfirmMove = false;
	        
	        main.sLastSelectedName = boardVal;
	        
	        Geometry s2 = (Geometry) Main.pieceNode.getChild(destVal);
	        if (s2 == null ) {

	        	// Destination tiles are named by the bX digit followed by the bY digit, so square
	        	// (5, 7) is looked up as "57".
	        	s2 = (Geometry) main.destTilesNode.getChild( destbX3 + destbY3 );
              	      	
	        }	
	        float tmpDestX =  s2.getUserData("x");
	        float tmpDestY =  s2.getUserData("y");
	        float tmpDestZ =  s2.getUserData("z");    	            
	            
	        String sCapturePiece = main.boardArray[ (destbX * 10) + destbY];	    
	        // A pawn moving aside onto an empty square takes en passant the pawn beside it.
	        if (" ".equals(sCapturePiece) && sourcebY != destbY && "PAWN".equals(s.getUserData("type"))) sCapturePiece = main.boardArray[ (sourcebX * 10) + destbY];
	        
	        main.tmpSourceName =  boardVal;
			main.tmpsourcebX = sourcebX;
			main.tmpsourcebY = sourcebY;
			main.tmpsourceX = tmpsourceX;
			main.tmpsourceY = tmpsourceY;
			main.tmpsourceZ = tmpsourceZ;
			main.tmpdestbX = destbX;
			main.tmpdestbY = destbY;
			main.tmpdestX = tmpDestX;
			main.tmpdestY = tmpDestY;
			main.tmpdestZ = tmpDestZ;
			main.sName = boardVal;
			main.sCapturePiece = sCapturePiece;
			main.CommandType = "MOVE";
			// A castle is one of CheckCastling's moves, and its rook follows by AUX as for the player.
			main.CastlingPiece = m == 32700 ? "XXBKR" : m == 32444 ? "XXBQR" : m == 29060 ? "XXWKR" : m == 28804 ? "XXWQR" : "";

			main.bConfirmMove = bTemp;
			
            // Cleared before TransmitMovePT2 runs, so the flag is false throughout the check and
            // the send.
            bAIMoveInProgress = false;
			// TransmitMovePT2 checks legality against game.position and, if the move is legal,
			// plays it there and sends a MoveMessage with the new FEN, just as for a confirmed
			// player move.
			TransmitMovePT2();
			
    	}
    	

    }
       
        
    
    /**
     * Sends only the current position as FEN; the message carries no game id or player name.
     */
    @Override
    public void RequestAIMoveFromServer()         
	{
         
        String fen  = game.position.getFEN();
        
           
        ClientAIMoveMessage mMessage = new ClientAIMoveMessage( fen  );
    
        mMessage.setReliable(true);
        main.commsManagerClient.getClient().send(mMessage);            
        
               
    }    
    

    /**
     * Second half of a move, run after confirmation or directly for an AI move. It reads the
     * pending fields from Main, asks the position for a move between the two squares, and shows an
     * alert if chesspresso rejects it. A legal move is played on the local position first, then
     * any castling rook is sent as an AUX message, then the main MoveMessage with the new FEN, and
     * finally the last-move markers are drawn. It returns null in every case.
     */
    @Override
    public Boolean TransmitMovePT2(){
        
        
        int tmpsourcebX =  main.tmpsourcebX;
        int tmpsourcebY = main.tmpsourcebY;
        float tmpsourceX =  main.tmpsourceX;
       	float tmpsourceY =  main.tmpsourceY;       
       	float tmpsourceZ = main.tmpsourceZ;
       	int tmpdestbX = main.tmpdestbX;
       	int tmpdestbY = main.tmpdestbY;
       	float tmpdestX = main.tmpdestX;
       	float tmpdestY = main.tmpdestY;
       	float tmpdestZ = main.tmpdestZ;	
        String sName = main.sName;
        String sCapturePiece = main.sCapturePiece;
        String CommandType = main.CommandType;
        String CastlingPiece = main.CastlingPiece;

        // Column then row, both zero-based: source bX=1, bY=5 becomes coorToSqi(4, 0).
        int fromSqi = Chess.coorToSqi(tmpsourcebY - 1 , tmpsourcebX - 1);
        int toSqi = Chess.coorToSqi(tmpdestbY - 1 , tmpdestbX - 1);
        
        short move = game.findMove(fromSqi, toSqi);

        
        
        game.position.getLastMove();
    
        Short lastshortmov =  game.position.getLastShortMove();     

        
    	// For an illegal move only an alert is shown; the position and the pending fields on Main
    	// stay as they were.
    	if ( game.legalMove(move) == false) {

    		game.getStone(tmpsourcebY, tmpsourcebX);
        	
            // The alert lists the column before the row for each square.
            String sMessage = "Move: " +  tmpsourcebY + "," + tmpsourcebX + "  To  " +    tmpdestbY + "," + tmpdestbX ;
            main.getMenuState().ShowAlert( "Illegal Move", sMessage, 0, 0, "**");
    		
    	}
    	else
    	{	// do the move
    		// The move is applied to the local position before anything is sent, so FEN2 describes
    		// the position after the move.
    		game.doMove(move);
	
            String  sPlayerToPlay =  game.position.getToPlay() == 0  ? "Black To Play" : "White To Play";
            
            String FEN2 = game.position.getFEN();
        	
            /*  Check for Castling, if Castling is involved, then send aux move */
            if ( ( "".equals(CastlingPiece)) || ( CastlingPiece == null)  ) {
                ;    
            }
            else {
    	           // The null test just above keeps this string switch from throwing. Each case
    	           // sends a rook from its corner to the square beside the castled king; for
    	           // example XXWKR goes from (1,8) to (1,6) at x 7, z -3, matching x = 9 - 2*bX
    	           // and z = 9 - 2*bY.
    	           switch (CastlingPiece) {
	                case "XXBKR":
	                	
	                	   SendAUX( "XXBKR"  , 8 , 8 , -1.0f , -1.0f , -1.0f  , 8 , 6 , -7.0f , 0.0f , -3.0f  , "" , "AUX" );
	                
	    	               break;
                  case "XXBQR":
	                	
	                	   SendAUX( "XXBQR"  , 8 , 1 , -1.0f , -1.0f , -1.0f  , 8 , 4 , -7.0f , 0.0f , 1.0f  , ""  , "AUX" );
	                	   break;
	    	                	   
	               case "XXWKR":
	                	   
	                	   SendAUX( "XXWKR"  , 1 , 8 , -1.0f , -1.0f , -1.0f  , 1 , 6 , 7.0f , 0.0f , -3.0f  , "" , "AUX" );
	        	        	   
	        	           break;
	    	                   
                case "XXWQR":
	                	   
	                	   SendAUX( "XXWQR"  , 1 , 1 , -1.0f , -1.0f , -1.0f  , 1 , 4 , 7.0f , 0.0f , 1.0f  , "" , "AUX" );
	            	        
	                	   break;
	    	               
	               default:;
	    	    
                }         
    	
            }
        
    	    // Built from the stored fields, with the capture name between the destination square
    	    // and the destination coordinates, as in SendAUX.
    	    MoveMessage mMessage = new MoveMessage( main.sMyGameID , main.sMyName , sName , String.valueOf( tmpsourcebX ), String.valueOf( tmpsourcebY ), String.valueOf( tmpsourceX ), String.valueOf( tmpsourceY ), String.valueOf( tmpsourceZ ), String.valueOf( tmpdestbX ), String.valueOf( tmpdestbY ), sCapturePiece , String.valueOf( tmpdestX ), String.valueOf( tmpdestY ), String.valueOf( tmpdestZ ) , CommandType  , FEN2  );
  
            mMessage.setReliable(true);
            main.commsManagerClient.getClient().send(mMessage);            
   
            // The highlight uses only the x and z of both ends.
            main.highlightLastMove(  tmpsourceX ,  tmpsourceZ , tmpdestX ,   tmpdestZ );       
   
        
    	}

    	return null;
    	

    }   
    
    
    /**
     * println adds its own line break, so each message is followed by an empty line.
     */
    private void log(String message) {
        System.out.println(message + "\n");
    }    
    
    
    
   @Override
   public void CheckIfGameOver(String losingColour) {
     

	   // losingColour picks the checkmate wording and the loser (Player 1 plays White). A half-move
	   // clock of 100 (fifty moves each) or more, or stalemate, ends the game as a draw.
	   if (main.game.position.isMate() == true )  {
    	   
    	   
    	   if ( losingColour.equals("B") ) {
    		   
    		   main.GameOverMessage = "Checkmate.  White Wins";

    	   }
    	   else {
    		   
    		   main.GameOverMessage = "Checkmate.  Black Wins";

    	   }	   
    	   // The loser's name goes first: for losingColour "W" that is Player1, who plays White,
    	   // and for any other value it is Player2.
    	   main.commsManagerClient.SendEndGameMessage( main.sMyGameID , losingColour.equals("W") ? main.Player1 : main.Player2 , losingColour.equals("W") ? main.Player2 : main.Player1 , "CheckMate" , main.GameOverMessage);
      
       }  
       else if ( (game.position.getHalfMoveClock() >= 100) || game.position.isStaleMate() ){
    	   
    	   main.GUIMessage("Stalemate");
    	   main.GameOverMessage = "Stalemate. It's a draw.";
           // The draw result names the opponent first and this player second, whichever side moved
           // last.
           main.commsManagerClient.SendEndGameMessage( main.sMyGameID , main.sOpponentName , main.sMyName , "StaleMate" , main.GameOverMessage);
       }
  	       
       else { 
   
    	   if (game.position.isCheck()) { 
    		   
	    	   
	    	   String sMessage = "";
	    	   // getToPlay() is compared with 0 to choose which side the check message names; when
	    	   // there is no check, no message is shown.
	    	   int iToPlay = game.position.getToPlay();
	    	   
	    	   
	           if ( iToPlay == 0) {

	            sMessage = "White is in Check";   
	           }
	           else {
	        
	            sMessage = "Black is in Check" ;   
	           }	
	           	
	           main.GUIMessage(sMessage);

    	   }
       }
   }
   

	/**
	 * Slides a piece back to the given x and z, then restores the piece recorded by
	 * TrialPhysicalMove. When that preview found no capture, sLastCapturePiece holds " ", which
	 * passes the "" test, but suspendNode has no child of that name, so UnSuspendPiece does
	 * nothing.
	 */
	@Override
	public void RevertPhysicalPiece (String SourceName , float destX , float destY , float destZ , String capturepiece) {

		Geometry s  = (Geometry) Main.pieceNode.getChild(SourceName);
		
		/* Move the piece back to the given position */
    	float sourceX = s.getLocalTranslation().x;
		float sourceY = s.getLocalTranslation().y;
		float sourceZ = s.getLocalTranslation().z;	
		
    	
    	main.startPieceMove( sourceX, 0.0f , sourceZ  , destX , 0.0f  , destZ , s , 0 ); 

    	if ( !main.sLastCapturePiece.equals("") ) {									
    		UnSuspendPiece (  main.sLastCapturePiece );
    	}
		
	}
	
	
	/**
	 * Moves a parked piece back under pieceNode; attachChild also takes it out of suspendNode. A
	 * name not under suspendNode has no effect, so a repeated call, or a call for a piece that was
	 * never suspended, changes nothing.
	 */
	@Override
	public void UnSuspendPiece(String name)
	{
		Geometry s2 = (Geometry) main.suspendNode.getChild( name );
		
		if (s2 != null) {

		    Main.pieceNode.attachChild(s2);
        }  
		
	}

	
	@Override
	public void update(float tpf) {
	}    

    /**
     * The super call marks the state as initialized for the AppStateManager.
     */
    @Override
    public void initialize(AppStateManager stateManager, Application app) {
        super.initialize(stateManager, app);
    }
    
    @Override
    public void cleanup() {
        super.cleanup();    
    }

    /**
     * Applies a move that has already been decided. The position is rebuilt from fenstring, and
     * the piece is snapped or slid to its destination. Its user data and boardArray are updated,
     * any captured piece is handed to main.CapturePiece, and a pawn reaching the far rank becomes
     * a queen. For a "MOVE" command the game-over test then runs. Being synchronized keeps two
     * calls from changing the shared board at the same time.
     */
    @Override
    public synchronized Boolean PerformMove( String sPieceName ,  String sCapturePiece , int tmpsourcebX, int tmpsourcebY, float tmpsourceX, float tmpsourceY, float tmpsourceZ,int tmpdestbX, int tmpdestbY, float tmpdestX, float tmpdestY, float tmpdestZ , String CommandType , String fenstring ) {
         
    	
    		
            // The local position is taken wholesale from the FEN, so it follows the sender even if
            // earlier local moves differed.
            game.position = new Position(fenstring);

            
            Geometry s = (Geometry) main.getPieceNode().getChild(sPieceName);
            float objX,objY, objZ;
            String sType = s.getUserData("type");   
            String sColour = s.getUserData("colour");   
            objX = s.getLocalTranslation().x;
            objY = s.getLocalTranslation().y;
            objZ = s.getLocalTranslation().z;

            // A piece already on the target, by exact float comparison, is snapped there;
            // otherwise it slides, unless an AI move is under way.
            if ( (objX ==  tmpdestX) && ( objZ ==  tmpdestZ)  ) {
                s.setLocalTranslation(tmpdestX, 0, tmpdestZ );
            }
            else {  
            	
            	if (bAIMoveInProgress ) {
            		s.setLocalTranslation(tmpdestX, 0, tmpdestZ );               	
            	}
            	else {
            		main.startPieceMove( objX, objY, objZ , tmpdestX , 0 , tmpdestZ , s , 0 ); 
            	}
            }   
        	
        	
        	// The stored coordinates are updated at once, before any slide finishes, so later
        	// lookups already see the destination.
        	s.setUserData("bX", tmpdestbX );
        	s.setUserData("bY", tmpdestbY );
        	s.setUserData("x", tmpdestX );
        	s.setUserData("y", 0.0f );
        	s.setUserData("z", tmpdestZ );
            // Marks a king or rook as having moved; any other name is ignored.
            CheckStatusChanges(sPieceName);
            
            // The captured piece is first brought back under pieceNode in case TrialPhysicalMove
            // parked it; UnSuspendPiece has no effect otherwise.
            if ( !(sCapturePiece.isEmpty() ) )  {
                
                UnSuspendPiece ( sCapturePiece );

            	main.CapturePiece(sCapturePiece);
                
            }
            	
            	int i;
                int i2; 
                // Board index is bX*10+bY. Moving from (2,5) to (4,5) copies boardArray[25] into
                // boardArray[45] and sets [25] to " ", so whatever stood on the destination is
                // overwritten.
                i = tmpsourcebX * 10 + tmpsourcebY;
                i2 = tmpdestbX * 10 + tmpdestbY;



                String boardVal = main.boardArray[i];


                main.boardArray[i2] = boardVal;
                main.boardArray[i] = " ";
		        
		        /* promote pawns reaching the last rank to queens */
		        if ( ((sType.equals("PAWN")) && tmpdestbX == 8) &&  (sColour.equals("W")))   {
		        	
		            // The pawn's geometry is taken out of physics and the scene, then a queen is
		            // created under the same name, so the boardArray entry at the destination
		            // still names it.
		            main.getPhysicsSpace().remove(s);
		            main.getPieceNode().detachChildNamed(sPieceName);
		            main.CreatePiece( sPieceName , tmpdestX , 0, tmpdestZ,-20, 0, tmpdestbX, tmpdestbY, sColour ,  "QUEEN" , false ); 
		            main.bMoveInProgress = false;
		            main.bPieceTravelling = false;
		            
		        }
		        // Black's last rank is bX 1, the mirror of White's bX 8 above.
		        if ( ((sType.equals("PAWN")) && tmpdestbX == 1) &&  (sColour.equals("B")))   {
		        	
		            main.getPhysicsSpace().remove(s);
		            main.getPieceNode().detachChildNamed(sPieceName);
		            main.CreatePiece( sPieceName , tmpdestX , 0, tmpdestZ,-20, 0, tmpdestbX, tmpdestbY, sColour ,  "QUEEN" , false ); 
		            main.bMoveInProgress = false;
		            main.bPieceTravelling = false;
		        	
		        }
		        


            // Only "MOVE" commands are tested. The colour passed is the mover's opponent, so a
            // white move tests "B".
            if (CommandType.equals("MOVE")) {
	            if ( sColour.equals("W")) {
	                CheckIfGameOver("B"); 
	            }  
	            else {
	                CheckIfGameOver("W");
	            }
            }
            
            // Clears the selection; ProcessDestinationSelected and the capture path in
            // ProcessPieceSelected both read this name.
            main.sLastSelectedName = "";
            main.ResetDestNodes(false);
            
            Geometry s1 = (Geometry) main.showMoveNode.getChild( "From");
		    s1.setLocalTranslation ( tmpsourceX , -0.19f , tmpsourceZ);            
		    Geometry s2 = (Geometry) main.showMoveNode.getChild( "To");
		    s2.setLocalTranslation ( tmpdestX , -0.19f , tmpdestZ);            
            
            return true; 
 
    	
    	
    }
    
    /**
     * Records in StaticDataNode, under the piece's own name, that one of the two kings or four
     * rooks has moved; HasMoved reads the same keys, and any other name leaves StaticDataNode
     * untouched.
     */
    private void CheckStatusChanges(String name) {
        
        switch (name) {
            
                case "XXWK" : 
                    main.StaticDataNode.setUserData( name , true);
                    break;
                case "XXBK" : 
                    main.StaticDataNode.setUserData( name , true);
                    break;                    
                    
                case "XXWQR" : 
                    main.StaticDataNode.setUserData( name , true);
                    break;
                case "XXWKR" : 
                    main.StaticDataNode.setUserData( name , true);
                    break;                    
                case "XXBQR" : 
                    main.StaticDataNode.setUserData( name , true);
                    break;
                case "XXBKR" : 
                    main.StaticDataNode.setUserData( name , true);
                    break;                    


                
           } 
        
       
       
    }
    
    /**
     * A name never recorded by CheckStatusChanges reads as false; otherwise the stored Boolean is
     * returned.
     */
    private Boolean HasMoved(String name) {
        
        if ( main.StaticDataNode.getUserData(name) != null ) {
            
            return main.StaticDataNode.getUserData(name);
        }
        else {
              return false;   
        }
        
        
       
       
    }    
  

    public void TrialLogicalMove( String sName ,  String sCapturePiece , int tmpsourcebX, int tmpsourcebY, int tmpdestbX, int tmpdestbY, float tmpdestX, float tmpdestY, float tmpdestZ ) {

    }    
    
    
    /**
     * Proposes the king's castling squares when the position reports the matching castling move as
     * legal: (1,7) and (1,3) for White, (8,7) and (8,3) for Black. Each is tagged with the rook
     * that must follow. A square is lit only if VerifyChessMove also finds a move from the
     * selected square, so iMyPiecebX and iMyPiecebY must hold the king's square. Scene values
     * follow the board formula: (1,7) is x 7, z -5.
     */
    private void CheckCastling( Boolean bCheckStaticFlag , String sName , int bX , int bY,  float x,  float y,  float z, String sColour , char cType ) {

        /* castling moves, as chesspresso short move codes */
        switch (sName) {
            case "XXWK":
    
                if ( main.game.legalMove((short) 29060) == true     ) {
                    VerifyChessMove ( "empty" , 1 , 7 , 7.0f , 0.0f , -5.0f , true , "XXWKR");
               }
    
                if ( main.game.legalMove((short) 28804) == true     ) {
                    VerifyChessMove ( "empty" , 1 , 3 , 7.0f , 0.0f , 3.0f , true , "XXWQR"  ); 
               }
               
             break;
                   
           case "XXBK":
               
               if ( main.game.legalMove((short) 32700) == true     ) {
                   VerifyChessMove ( "empty" , 8 , 7 , -7.0f , 0.0f , -5.0f  , true , "XXBKR" );

              }               
               
               if ( main.game.legalMove((short) 32444) == true     ) {
                   
                   VerifyChessMove ( "empty" , 8 , 3 , -7.0f , 0.0f , 3.0f , true , "XXBQR" );        
              }                         
            break;
            
           default:
               
          }
          
    }     
   
    
     /**
      * Sends each piece type to its direction scans. Each scan proposes squares through
      * VerifyChessMove, which lights those chesspresso accepts. Rooks scan the four straight
      * lines, bishops the four diagonals and the queen all eight; the king scans all eight
      * stopping after one step, plus castling, the knight tries its eight jumps and pawns use
      * their own routine. An unknown type proposes nothing, and the result is always true. The
      * from square is not set here, so callers set iMyPiecebX and iMyPiecebY first.
      */
     @Override
     public Boolean CalculatePossibleMoves(  Boolean bCheckStaticFlag , String sName , String sType , int bX , int bY,  float x,  float y,  float z, String sColour , char cType ) {
    
        
         main.selectedbX = bX;
         main.selectedbY = bY;
         
        switch (sType) {
            case "PAWN":
	            CheckPawn( bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
	            break;
	        case "ROOK":
	            CheckSouth( bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
	            CheckNorth(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
	            CheckWest(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
	            CheckEast(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
	            break;
	        case "BISHOP":
	            CheckNorthWest(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
	            CheckNorthEast(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
	            CheckSouthWest(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
	            CheckSouthEast(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );            
	            break;
	        case "QUEEN" :
	            CheckSouth(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
	            CheckNorth(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
	            CheckWest(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );                
	            CheckEast(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
	            CheckNorthWest(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
	            CheckNorthEast(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
	            CheckSouthWest(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
	            CheckSouthEast(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );            
	            break;
	        case "KING":
		        CheckSouth(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
		        CheckNorth(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
		        CheckWest(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );                
		        CheckEast(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
		        CheckNorthWest(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
		        CheckNorthEast(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
		        CheckSouthWest(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
		        CheckSouthEast(bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
	            CheckCastling(bCheckStaticFlag , sName , bX ,  bY,  x,  y, z, sColour , cType ); 
	            break;
	        case "KNIGHT":
	            CheckKnight( bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
	            break;
        }     
        return true;
    } 
     
      
    /**
     * Walks along increasing bY from the piece. An empty square is proposed as "empty" in normal
     * mode. The first occupied square ends the walk and is proposed if it holds the other colour
     * or bCheckStaticFlag is set; an own piece otherwise ends the walk silently.
     */
    private void CheckSouth( Boolean bCheckStaticFlag , String sName , String sType , int bX , int bY,  float x,  float y,  float z, String sColour , char cType ) {
           
        int count = 0;
            
        for  (int i= bY+1; i <= 8 ; i++) {
            
            int tempvar = (bX * 10) + i;
            // Scene z drops 2 per square: from bY=3 the square bY=5 sits at z-4.
            float sqz = z - ( (i-bY) * 2);
            
            // In attack-only mode an empty square falls through to the last branch below, which
            // still proposes it, but under the name " " instead of "empty".
            if ( " ".equals(main.boardArray[tempvar]) && (main.bAttackOnly == false) )
            {	
            	VerifyChessMove ( "empty" , bX , i , x , y , sqz , true , "");
            }
            else if (sType.equals("PAWN") )   {

            	if (bX > 1) {
                    int tempvar2 = ((bX-1) * 10) + i;
                    
                	if ( main.bAttackOnly || (main.boardArray[tempvar2].charAt(2) != cType) || bCheckStaticFlag ) {
                    	
                    	VerifyChessMove ( main.boardArray[tempvar2] , bX+1 , i ,  x + 2  ,  y , sqz  , true , "");
                    	    
                    }
                    
                }
                
            	if (bX < 8) {
                    int tempvar2 = ((bX+1) * 10) + i;

                	if ( main.bAttackOnly || (main.boardArray[tempvar2].charAt(2) != cType) || bCheckStaticFlag ) {
                    	
                    	VerifyChessMove ( main.boardArray[tempvar2] , bX-1 , i ,  x - 2  ,  y , sqz  , true , "");
                        
                    }                    
                	
                }            	

                
            }
            else {

                /*  SQUARE IS OCCUPIED */
                
                if (! " ".equals( main.boardArray[tempvar]) ) {
                
            	    // An own piece blocks without being proposed unless bCheckStaticFlag is set;
            	    // in that case the friendly square is proposed and the walk still ends.
            	    if ( (main.boardArray[tempvar].charAt(2) == cType) && !bCheckStaticFlag ) {
            		    return;
            	    }          

                    VerifyChessMove ( main.boardArray[tempvar] , bX , i , x , y , sqz , true , "");
                	return;

                }

                VerifyChessMove ( main.boardArray[tempvar] , bX , i , x , y , sqz , true , "");
          
            }
            
            // && binds tighter than ||. A king always stops after one square, a pawn continues
            // only when it is black on column 2 with fewer than two steps taken, and every other
            // piece continues.
            count++;

            /* a pawn may only move two squares from its starting row */
            if (  (sType.equals("KING")) || (sType.equals("PAWN")) && ( (bY != 2) || !"B".equals(sColour) || (count >= 2) ) ) {
                break;
            }
            
       }
    }
    
    /**
     * Mirror of CheckSouth along decreasing bY, with z growing 2 per square. Here empty squares
     * are proposed as "empty" in both modes. The first occupied square ends the walk and is
     * proposed only for the other colour or with bCheckStaticFlag.
     */
    private void CheckNorth( Boolean bCheckStaticFlag , String sName , String sType , int bX , int bY,  float x,  float y,  float z, String sColour , char cType ) {
           
        int count = 0;
            
        for  (int i= bY-1; i >= 1 ; i--) {
            
            int tempvar = (bX * 10) + i;
            float sqz = z + ( (bY-i) * 2);
            
            if ( " ".equals(main.boardArray[tempvar]) )   
            { 
            	  VerifyChessMove ( "empty" , bX , i , x , y , sqz , true , "");   	  
            	  
            }
            else if (sType.equals("PAWN") )   {

            	  if (bX > 1) {
                      tempvar = ((bX-1) * 10) + i;

                      // length() > 1 screens out the " " of an empty square before charAt(2) is
                      // read.
                      if ( (main.boardArray[tempvar].length() > 1 ) && ( (main.boardArray[tempvar].charAt(2) != cType) || (bCheckStaticFlag) ) ) {
                          VerifyChessMove ( main.boardArray[tempvar] , bX -1  , i ,  x + 2  ,  y , sqz  , true , "");
                      }
                  }
                  
            	  if (bX < 8 ) {
                      tempvar = ((bX+1) * 10) + i;

                      if ( (main.boardArray[tempvar].length() > 1 ) && ( (main.boardArray[tempvar].charAt(2) != cType) || (bCheckStaticFlag) ) ) {
                      		VerifyChessMove ( main.boardArray[tempvar] , bX +1 , i ,  x - 2 , y , sqz  , true , "");
                      }
            	  }                	  
            	  
                  break;
            }
            else
            {
               
               if ( (main.boardArray[tempvar].charAt(2) != cType) || (bCheckStaticFlag)) {
                   VerifyChessMove ( main.boardArray[tempvar] , bX , i , x , y , sqz , true , "");
               }
                break;
            }
            
            
            // Same precedence as in CheckSouth: a pawn continues only when it is white on column 7
            // with fewer than two steps taken; a king always stops.
            count++;
            
            /* a pawn may only move two squares from its starting row */
            if ( (sType.equals("KING")) || (sType.equals("PAWN")) && ( (bY != 7) || !"W".equals(sColour) || (count >= 2) ) ) {
                break;
            }              
            
       }
    }

    
    /**
     * A white pawn advances toward higher bX, with x dropping 2 per step. Outside attack-only mode
     * it proposes one step forward if that square is empty and, from bX 2, a second step if that
     * square is empty too: from (2,5) at x 5 it proposes (3,5) at x 3 and then (4,5) at x 1. Each
     * forward diagonal is proposed when it holds an enemy piece. In attack-only mode an empty
     * diagonal is proposed as "empty", since a pawn attacks squares it cannot move to; otherwise
     * an unoccupied diagonal goes to VerifyEPMove.
     */
    private void CheckNorthPawn( Boolean bCheckStaticFlag , String sName , String sType , int bX , int bY,  float x,  float y,  float z, String sColour , char cType ) {
                   
        /* check 1 move ahead */
        if (main.bAttackOnly == false)  
        {
          if (" ".equals(main.boardArray[ ((bX + 1) * 10) + bY ])) {
	          VerifyChessMove ( "empty" , bX + 1 , bY , x -2 , y , z  , true , "");   
	      
	          if (bX == 2) {
	    	  
	    	      if (" ".equals(main.boardArray[ ( ((bX +2) * 10) + bY  ) ])) {
		    	      VerifyChessMove ( "empty" , bX + 2 , bY , x -4 , y , z  , true , "");   
	    	      }    
	      
	          }
          }
        }
    	
        /* Check if an enemy piece is adjacent to the north west of the Pawn */
           
        if ( (bX < 8) &&  (bY >1) )  {
              int tempvar = ((bX+1) * 10) + bY-1;
              // tempvar2 is the square beside the pawn on the same row, where a pawn taken en
              // passant would stand.
              int tempvar2 = (bX * 10) + bY-1;
              
              VerifyChessMove ( main.boardArray[ tempvar ]  , bX + 1 , bY - 1  , x - 2  , y , z + 2    , true , "");
              if (main.bAttackOnly) {
    	          if ( ((main.boardArray[ tempvar ].length() > 1 ) && (main.boardArray[ tempvar ].charAt(2) != cType)) || bCheckStaticFlag ) {
                	  VerifyChessMove ( main.boardArray[ tempvar  ] , bX + 1 , bY - 1  , x - 2  , y , z + 2    , true , "");
    	          }                	
                  else if (" ".equals(main.boardArray[ tempvar ]) ) {
                	  VerifyChessMove ( "empty"  , bX + 1 , bY - 1 , x - 2  , y , z + 2    , true , "");
                  }  
              }
              else if ( ((main.boardArray[ tempvar ].length() > 1 ) && (main.boardArray[ tempvar ].charAt(2) != cType)) || bCheckStaticFlag ) {
               	  VerifyChessMove ( main.boardArray[tempvar ]  , bX +1 , bY - 1  , x - 2  , y , z + 2   , true , "");
              }
              else
              {              /* Apply En Passant Check */    
                VerifyEPMove ( main.boardArray[ tempvar2 ]  , bX + 1 , bY - 1  , x - 2  , y , z + 2   , true , "");
              }     
         }     
  
        /* Check if an enemy piece is adjacent to the north east of the Pawn */
           
        if ( (bX < 8) && (bY < 8) )  {
             int tempvar = ((bX+1) * 10) + bY+1;
             int tempvar2 = (bX * 10) + bY+1;
             
             VerifyChessMove ( main.boardArray[ tempvar ]  , bX + 1 ,bY + 1  , x - 2  , y , z - 2   , true , "");
             if (main.bAttackOnly) {

    	        if ( ((main.boardArray[ tempvar ].length() > 1 ) && (main.boardArray[ tempvar ].charAt(2) != cType)) || bCheckStaticFlag ) {
                	  VerifyChessMove ( main.boardArray[ tempvar  ]   , bX + 1 , bY + 1  , x - 2  , y , z - 2    , true , "");
    	        	}                	
                else if (" ".equals(main.boardArray[ tempvar ])) {
                	VerifyChessMove ( "empty"   , bX + 1 , bY + 1  , x - 2  , y , z - 2    , true , "");
                }
             }
             else if ( ((main.boardArray[ tempvar ].length() > 1 ) && (main.boardArray[ tempvar ].charAt(2) != cType)) || bCheckStaticFlag ) {
              	  VerifyChessMove ( main.boardArray[ tempvar  ] , bX +1 , bY + 1  , x - 2  , y , z - 2    , true , "");
             }
             else {                  
                  /* Apply En Passant Check */
                  VerifyEPMove ( main.boardArray[ tempvar2 ]  , bX + 1 , bY + 1  , x - 2 , y , z - 2    , true , "");
             }    
    
        }

    
    
    }
        
    /**
     * Black counterpart of CheckNorthPawn: forward is lower bX with x growing 2 per step, the
     * double step starts from bX 7, and the diagonals are (bX-1, bY+1) and (bX-1, bY-1).
     */
    private void CheckSouthPawn( Boolean bCheckStaticFlag , String sName , String sType , int bX , int bY,  float x,  float y,  float z, String sColour , char cType ) {

        /* check 1 move ahead */
        if (main.bAttackOnly == false) 
        {
          if (" ".equals(main.boardArray[ ((bX - 1) * 10) + bY ])) {
	          VerifyChessMove ( "empty" , bX -1 , bY , x + 2 , y , z  , true , "");   
	      
	          if (bX == 7) {
	    	  
	    	      if (" ".equals(main.boardArray[ ( ((bX -2) * 10) + bY  ) ])) {
		    	      VerifyChessMove ( "empty" , bX -2 , bY , x + 4 , y , z  , true , "");   
	    	      }    
	      
	          }
          }
	    }
       
    	/* Check if an enemy piece is diagonally adjacent at bY + 1 */
        if ( (bY < 8) && (bX > 1)  ) {
        	
              int tempvar = ((bX-1) * 10) + bY+1;
              int tempvar2 = (bX * 10) + bY+1;
              
              if (main.bAttackOnly) {
                  if ( ((main.boardArray[ tempvar ].length() > 1 ) && (main.boardArray[ tempvar ].charAt(2) != cType )) ||  (bCheckStaticFlag) ) {
                      VerifyChessMove ( main.boardArray[ tempvar  ]  , bX - 1 , bY + 1  , x + 2  , y , z - 2    , true , "");
                	  }                	
                  else if (main.boardArray[ tempvar ].equals(" ") ) {
                      VerifyChessMove ( "empty"  , bX - 1 , bY + 1 , x + 2  , y , z - 2    , true , "");
                	  }            	
              }
              else  {
                   if (main.boardArray[ tempvar ].length() > 1 ) {                     //Check for opposite coloured piece on this square
                      if (main.boardArray[ tempvar ].charAt(2) != cType ) {
                          VerifyChessMove ( main.boardArray[ tempvar  ] , bX - 1 , bY + 1  , x + 2  , y , z - 2   , true , "");
                      } 
                  }
                   else {
                          // Apply En Passant Check
                      VerifyEPMove ( main.boardArray[ tempvar2 ]  , bX -1 , bY +1  , x + 2  , y , z - 2   , true , "");
                  }     
              }    
        }

  
    
    	/* Check if an enemy piece is diagonally adjacent at bY - 1 */
           
        if ( (bY >1) && ( bX > 1) ) {
           int tempvar = ((bX-1) * 10) + bY-1;
           int tempvar2 = (bX * 10) + bY-1;
           
           if (main.bAttackOnly) {
               if ( ((main.boardArray[ tempvar ].length() > 1 ) && (main.boardArray[ tempvar ].charAt(2) != cType )) ||  (bCheckStaticFlag) ) { 
                   VerifyChessMove ( main.boardArray[ tempvar  ]  , bX - 1 , bY - 1  , x+ 2  , y , z + 2    , true , "");
                 }                 
               else if (main.boardArray[ tempvar].equals(" ") ) {
                  	VerifyChessMove ( "empty"  , bX - 1 , bY - 1  , x + 2 , y , z + 2    , true , "");
                  }                 
           }
           else 
           {
                 if (main.boardArray[ tempvar ].length() > 1  ) { 
                  if (main.boardArray[ tempvar ].charAt(2) != cType || (bCheckStaticFlag) ) { 
                      VerifyChessMove ( main.boardArray[ tempvar]  , bX - 1  , bY - 1  , x + 2   , y , z  + 2   , true , "");
                  }
                 }
                 else {
              	// Apply En Passant Check
                      VerifyEPMove ( main.boardArray[ tempvar2 ]  , bX -1 , bY -1  , x + 2  , y , z + 2   , true , "");
                 }  
           }
        }

    }


    
    /**
     * Walks toward lower bX, with x growing 2 per square, so from bX 5 the square bX 3 sits at
     * x+4. Empty squares are proposed and passed over. The first piece ends the walk and is
     * proposed if it is the other colour or bCheckStaticFlag is set. A king stops after one
     * square.
     */
    private void CheckWest( Boolean bCheckStaticFlag , String sName , String sType , int bX , int bY,  float x,  float y,  float z, String sColour , char cType  ) {
      
        for  (int j= bX - 1; j >=1 ; j--) {
                                               

            int tempvar = (j * 10) + bY;
            float sqx = x + (bX-j)*2;
            float sqz = z ;
    
            if ( " ".equals(main.boardArray[tempvar]) ) {  	    
            	VerifyChessMove ( "empty" , j , bY , sqx , y  , sqz , true , "");                 
            }
            else { 
                if ( (main.boardArray[tempvar].charAt(2) != cType)  ||  (bCheckStaticFlag) )   {  
                	VerifyChessMove ( main.boardArray[tempvar] , j , bY , sqx  , y , sqz , true , "");
                }
                
                break;
            }
            
            if ("KING".equals(sType) ) break;
            
        }
            
    }

    /**
     * Proposes one knight target (bX2, bY2) if it lies on the board. The offsets dX and dY are
     * worked out from the two squares and scaled by 2 for the scene: for a knight at (1,2) and
     * target (3,3), dX = -2 and dY = -1, giving x-4 and z-2. An empty target is proposed as
     * "empty", and an occupied one only for the other colour or with bCheckStaticFlag.
     */
    private  void CheckKnightOneSqaure( Boolean bCheckStaticFlag , String sName ,int bX , int bY,  int bX2 , int bY2,  float x,  float y,  float z, String sColour , char cType ) {

        if ( (bX2 >= 1) && (bX2 <= 8 ) && (bY2 >=1) && (bY2<=8) ) {

            
            int dX = bX - bX2;
            int dY = bY - bY2;
                
            
            int  Pos = ( (bX2) * 10) + (bY2);
                                

            if  ( " ".equals(main.boardArray[Pos]) ) {
            	VerifyChessMove ( "empty"  , bX - dX , bY - dY , x + dX * 2  , y , z + dY * 2   , true , "");
            }
            else if ((main.boardArray[Pos].charAt(2) != cType ) || (bCheckStaticFlag) ) { 
                VerifyChessMove ( main.boardArray[Pos]  , bX - dX , bY - dY , x + dX * 2  , y , z + dY * 2 , true , "");
            }
                
         
            
        }
            
    }


    
    /* Calculates all moves that knight can make at this point in time */
    private void CheckKnight( Boolean bCheckStaticFlag , String sName , String sType , int bX , int bY,  float x,  float y,  float z, String sColour , char cType){
        
        // The eight targets are the offsets (±2, ±1) and (±1, ±2). Off-board ones are dropped
        // inside CheckKnightOneSqaure, so a knight on (1,1) proposes just two.
        int bX2,bY2;
        
            
// bX-2, bY-1 position
       
        bY2 = bY-1;
        bX2 = bX-2;
    	       
        CheckKnightOneSqaure(bCheckStaticFlag , sName , bX , bY , bX2 ,  bY2 , x ,  y,  z, sColour , cType ) ;

// bX-2, bY+1 position

        bY2 = bY+1;
        bX2 = bX-2;
               
        CheckKnightOneSqaure(bCheckStaticFlag , sName , bX , bY , bX2 ,  bY2 , x ,  y,  z, sColour , cType ) ;      
           
// bX-1, bY+2 position        
        bY2 = bY + 2;
        bX2 = bX-1;        

       
        CheckKnightOneSqaure(bCheckStaticFlag , sName , bX , bY , bX2 ,  bY2 , x ,  y,  z, sColour , cType ) ;        
        
// bX-1, bY-2 position       
       bY2 = bY - 2;
       bX2 = bX-1;        
      
       CheckKnightOneSqaure(bCheckStaticFlag , sName , bX , bY , bX2 ,  bY2 , x ,  y,  z, sColour , cType ) ;  

// bX+1, bY-2 position             
         bY2 = bY-2;
         bX2 = bX+1;        
       
        
         CheckKnightOneSqaure(bCheckStaticFlag , sName , bX , bY , bX2 ,  bY2 , x ,  y,  z, sColour , cType ) ; 
         
         
// bX+1, bY+2 position       
         bY2 = bY+2;
         bX2 = bX+1;        
       
        
         CheckKnightOneSqaure(bCheckStaticFlag , sName , bX , bY , bX2 ,  bY2 , x ,  y,  z, sColour , cType ) ;      
         
// bX+2, bY-1 position       
        
         bY2 = bY-1;
         bX2 = bX+2;        
       
        
         CheckKnightOneSqaure(bCheckStaticFlag , sName , bX , bY , bX2 ,  bY2 , x ,  y,  z, sColour , cType ) ;       
        
         
// bX+2, bY+1 position
         
         bY2 = bY+1;
         bX2 = bX+2;        
        
         
             
         CheckKnightOneSqaure(bCheckStaticFlag , sName , bX , bY , bX2 ,  bY2 , x ,  y,  z, sColour , cType ) ;         
         
    }


    
    /**
     * Diagonal walk toward higher bX and lower bY; i and i2 step up together while i3 counts down.
     * Scene offsets are (bX - i2)*2 and (bY - i3)*2, so one step from (4,4) lands at x-2, z+2.
     * Empty squares are proposed except for a pawn. The first piece ends the walk and is proposed
     * for the other colour or with bCheckStaticFlag, and kings and pawns stop after one square.
     */
    private void CheckNorthWest( Boolean bCheckStaticFlag , String sName , String sType , int bX , int bY,  float x,  float y,  float z, String sColour , char cType )
    {
        int i = bX+1;
        int i2;
        int i3;
                    
        i2 = i;
        i3 = bY-1;     
        
    	while (  (i<=8) && (i3>=1) && ( i2 <= 8) && ( i3 <= 8 ) && ( i2 >= 1) ) {
    	     
            int tempvar = (i * 10) + i3;
            float sqx = x +  (bX - i2) * 2;
            float sqz = z +  (bY - i3) * 2;
    
            if ( " ".equals(main.boardArray[tempvar]) && (i2 >= 1) )  {	
                if  (! (sType.equals("PAWN")) ) {
            	    VerifyChessMove ( "empty" , i2 , i3 , sqx , y  , sqz , true , "");
            	}  
            }
            else {
            	
                if ( (main.boardArray[tempvar].charAt(2) != cType) || (bCheckStaticFlag) )  {
                	VerifyChessMove ( main.boardArray[tempvar] , i2 , i3 , sqx  , y , sqz  , true , "");
                }
                    
                break;
            }
            if (sType.equals("KING")) { 
            	break;
            }
            
            if (sType.equals("PAWN")) { 
            	break;
            }
            
            
            i2++;
            i3--;
            i++;
       }
            

    }     

    /**
     * Diagonal walk toward lower bX and lower bY; one step from (4,4) lands at x+2, z+2. Blocking,
     * pawn and king rules match CheckNorthWest.
     */
    private void CheckSouthWest( Boolean bCheckStaticFlag , String sName , String sType , int bX , int bY,  float x,  float y,  float z, String sColour , char cType )
    {
        int i = bX-1;
        int i2;
        int i3;
                
            i2 = i;
            i3 = bY-1;     
            
    	      	
    	while (  (i>=1) && (i3>=1) && ( i2 <= 8) && ( i3 <= 8 ) && ( i2 >= 1) ) {
    	     
            int tempvar = (i * 10) + i3;
            
            float sqx = x + (bX - i2) * 2;
            float sqz = z + (bY - i3) * 2;
    
            if ( " ".equals(main.boardArray[tempvar]) && (i2 >= 1)  ) {
            	if  (! sType.equals("PAWN") ) {
            	    VerifyChessMove ( "empty" , i2 , i3 , sqx , y  , sqz , true , "");
            	}  
            }
            else {
                
            	if ( (main.boardArray[tempvar].charAt(2) != cType)  || (bCheckStaticFlag)  )  {
            		VerifyChessMove ( main.boardArray[tempvar] , i2 , i3  , sqx  , y , sqz , true , ""); 
            	}
            	
                break;
            }
    		    		
            if (sType.equals("KING")) { 
            	break;
            }
            if (sType.equals("PAWN")) { 
            	break;
            }          
            
            i2--;
            i3--;
            i--;
             
       }
              

    } 

  
    
    /**
     * Diagonal walk toward higher bX and higher bY; one step from (4,4) lands at x-2, z-2.
     * Blocking, pawn and king rules match CheckNorthWest.
     */
    private void CheckNorthEast( Boolean bCheckStaticFlag , String sName , String sType , int bX , int bY,  float x,  float y,  float z, String sColour , char cType )
    {
        int i = bX+1;
        int i2;
        int i3;
                
        i2 = i;
        i3 = bY+1;     
        
    	      	
    	while (  (i<=8) && (i3>=1) && ( i2 <= 8) && ( i3 <= 8 ) && ( i2 >= 1) ) {
    	     
            int tempvar = (i * 10) + i3;
            
            float sqx = x + (bX - i2) * 2;
            float sqz = z + (bY - i3) * 2;
    
            if ( " ".equals(main.boardArray[tempvar]) )   {
            	
            	if (!  sType.equals("PAWN") )  {
            	    VerifyChessMove ( "empty" , i2 , i3 , sqx , y  , sqz , true , "");
            	}  	
            }
            else {
 
            	if (  (main.boardArray[tempvar].charAt(2) != cType)  || (bCheckStaticFlag)  )  {
            		 VerifyChessMove ( main.boardArray[tempvar] , i2 , i3 , sqx  , y , sqz  , true , "");
            	}

                break;
            }
    		    		
            if (sType.equals("KING")) { 
            	break;
            }
            
            if (sType.equals("PAWN")) { 
            	break;
            }            
            
            i2++;
            i3++;
            i++;
             
       }
              

    }     
    
    /**
     * Diagonal walk toward lower bX and higher bY; one step from (4,4) lands at x+2, z-2.
     * Blocking, pawn and king rules match CheckNorthWest.
     */
    private void CheckSouthEast( Boolean bCheckStaticFlag , String sName , String sType , int bX , int bY,  float x,  float y,  float z, String sColour , char cType )
    {
        int i = bX-1;
        int i2;
        int i3;
                
        i2 = i;
        i3 = bY+1;     
        
    	      	
    	while (  (i>=1) && (i3>=1) && ( i2 <= 8) && ( i3 <= 8 ) && ( i2 >= 1) ) {
    	     
            int tempvar = (i * 10) + i3;
            
            float sqx = x + (bX - i2) * 2;
            float sqz = z + (bY - i3) * 2;
    
            if ( ( " ".equals(main.boardArray[tempvar]) ) && (i2 <= 8) ) {
            	if (!  sType.equals("PAWN") ) {
            	    VerifyChessMove ( "empty" , i2 , i3 , sqx , y  , sqz , true , "");
            	}  
            }
            else {
                
               	if (  (main.boardArray[tempvar].charAt(2) != cType)  || (bCheckStaticFlag) ) {
               		VerifyChessMove ( main.boardArray[tempvar] , i2 , i3 , sqx  , y , sqz  , true , "");
               		
               	}
               	
                break;
            }
    	
            if (sType.equals("KING")) { 
            	break;
            }
            
            if (sType.equals("PAWN")) { 
            	break;
            }            
            
            i2--;
            i3++;
            i--;
             
       }
              

    } 
    

    /**
     * Walks toward higher bX along the row, with x dropping 2 per square. Empty squares are
     * proposed; the first piece ends the walk and is proposed for the other colour or with
     * bCheckStaticFlag. Kings and pawns stop after one square.
     */
    private void CheckEast( Boolean bCheckStaticFlag , String sName , String sType , int bX , int bY,  float x,  float y,  float z, String sColour , char cType  )
        {
        int i;
            
        for  (i = bX + 1; i <= 8 ; i++) {
               
            
            int tempvar = (i * 10) + bY;
            float sqx = x + (bX-i)*2;
            float sqz = z;
    
            if ( " ".equals(main.boardArray[tempvar]) ) {  	    
            	VerifyChessMove ( "empty" , i , bY , sqx , y  , sqz , true , "");                 
            }
            else {
                
            	if ( (main.boardArray[tempvar].charAt(2) != cType) || (bCheckStaticFlag) )   {  
            		VerifyChessMove ( main.boardArray[tempvar] , i  ,  bY , sqx  , y , sqz , true , "");
                
            	}
                
                break;
            }
            if (sType.equals("KING"))   { 
                break;
            } 
            if (sType.equals("PAWN"))   { 
                break;
            }            
        }
   }

    
    /* Marks every square attacked by the pieces of the given colour ("Both" for all pieces) */
    @Override
    public Boolean CalcAllAttacks(String sColour ) {
           
        int bX, bY;
        float x, y, z;
        String GameID, type, sColor;
        char cColor1;

        // bAttackOnly switches the scans to attack mode: forward pawn steps are dropped and empty
        // pawn diagonals are proposed. bMoveUnderAttack stays false throughout, so the flag is set
        // back to false at the end.
        main.bAttackOnly = true;
        
        Boolean bMoveUnderAttack = false;
        
        // Every destination tile starts with UnderAttack false, so flags from an earlier call do
        // not carry over.
        for (int i=0; i < main.destTilesNode.getQuantity(); i++  ) {
            Geometry s = (Geometry) main.destTilesNode.getChild(i);
            s.setUserData("UnderAttack" , bMoveUnderAttack ); 
        }
 
        Boolean returnval = bMoveUnderAttack;
        
		for(int i=0; i<main.getPieceNode().getQuantity(); i++){
			Geometry s = (Geometry) main.getPieceNode().getChild(i);

    		GameID = s.getName();     		

			type = s.getUserData("type");

			bX = s.getUserData("bX");

			bY = s.getUserData("bY");

			x = s.getUserData("x");

			y = s.getUserData("y");

			z = s.getUserData("z");

			sColor = s.getUserData("colour");

			cColor1 = sColor.charAt(0);
        			
    		
	        // Each piece of the requested colour becomes the from square that VerifyChessMove
	        // checks, and its moves are then scanned with bCheckStaticFlag false. Because
	        // CalculatePossibleMoves returns true, returnval ends up true if at least one piece
	        // matched and false otherwise.
	        if ( (sColor.equals(sColour)) || sColour.equals("Both")) {
	        	iMyPiecebX = bX;
	        	iMyPiecebY = bY;
	        	returnval = CalculatePossibleMoves( bMoveUnderAttack , GameID , type , bX ,  bY,  x,  y, z, sColor , cColor1 );
	        }
	        
	        
    		
		}           

		main.bAttackOnly = bMoveUnderAttack;   
	
		return returnval;

	
    }    
        
        
        
    private boolean UnderAttack( int bX , int bY ) {
    	
    	return false;
    	
    }     

    
    /**
     * Recomputes the attacks of sColour, then searches the destination tiles for one flagged
     * UnderAttack at (bX, bY). sColour is the attacking side, so to test a square for White pass
     * "B". As a side effect, iMyPiecebX and iMyPiecebY are left at the last piece scanned.
     */
    public boolean IsSquareUnderAttack( String sColour , int bX , int bY ) {
        
    	/* Calculate all enemy moves , and test against squares that are under attack */

        CalcAllAttacks(sColour);
        
        
        for (int i=0; i < main.destTilesNode.getQuantity(); i++  ) {
     	    
    		Geometry s = (Geometry) main.destTilesNode.getChild(i);
    		
    		Boolean bUnderAttack = s.getUserData("UnderAttack");
    		
    		if (bUnderAttack) {
    			
    			int tmpbx = s.getUserData("bX");
    			int tmpby = s.getUserData("bY");
    			
    			if ( (tmpbx == bX) && (tmpby == bY)  )  {    			
    				return true;    				
    			}
    		}
       }
    	
    	return false;
    	
    }    
    
    
    /**
     * King names follow the "XX" + colour + "K" pattern also used by CheckCastling and
     * CheckStatusChanges.
     */
    private String getMyKingName() {
        
    	if (main.sMyColour.equals("W")) {
    		return "XXWK";
    	}
    	else {
    		return "XXBK";
    	}
    	
    }
     
    /**
     * Reads the board square of the piece named GameID and answers "YES" or "NO" through
     * IsSquareUnderAttack; sColour must be the attacking colour, not the king's own.
     */
    public String IsKingInCheck( String GameID , String sColour ) {
    	
    	Geometry s = (Geometry) main.getPieceNode().getChild(GameID);
    	
    	int tempbX =  s.getUserData("bX");
    	int tempbY = s.getUserData("bY");
    	
    	
    	
        if ( IsSquareUnderAttack(sColour , tempbX, tempbY) == true ) {
        	
        	return "YES";
        }
        else { 
        	
        	return "NO";
        }
    	
    }   
    
  
    
	/**
	 * Handles a click on a piece. For one of the player's own pieces it clears old highlights,
	 * makes that square the from square, draws the HALO and lights the piece's moves. For an
	 * opponent piece it acts as a capture: if a piece is already selected and a lit destination
	 * tile lies on the clicked piece's square, it starts TransmitMovePT1 from the selected piece
	 * to that square with the clicked piece as the capture. With no prior selection, or no
	 * matching tile, nothing happens.
	 */
	@Override
	public void ProcessPieceSelected(String GameID , Geometry s) {
		
		float x, y , z ;
		int bX , bY ;
		char cColor1;
		String sColor , type;
		
        x = s.getUserData("x");

        y = s.getUserData("y");

        z = s.getUserData("z");

        sColor = s.getUserData("colour");

      	type = s.getUserData("type");

      	bX = s.getUserData("bX");

        bY = s.getUserData("bY");   

        cColor1 = sColor.charAt(0);        

        Boolean bOppositeColour = sColor.equals(main.sMyColour) == false;
        
        /* if the piece selected is one of my own pieces */
        if (!(bOppositeColour) )  {
            
			        main.ResetDestNodes(false);
	
			        iMyPiecebX = bX;
			        iMyPiecebY = bY;
			    
			    	// VerifyChessMove lets the selected square through without a move lookup, so
			    	// the HALO always appears on the piece itself.
			    	VerifyChessMove("HALO" , bX , bY ,x , y , z  , true , "");
                    
                    CalculatePossibleMoves( false ,  GameID , type , bX ,  bY,  x,  y, z, sColor , cColor1 );

			        main.sLastSelectedName = GameID;

			        main.selectedbX = bX;
			        main.selectedbY = bY;
        }
        else {
        	
        	/* an opponent piece is selected: capture it if it lies on a highlighted destination of the last selected piece */
        	
        	if ("".equals(main.sLastSelectedName)) {
          	    return;
        	}
        	
            // sLastSelectedName must still be a child of pieceNode; a suspended or removed piece
            // makes s null here.
            s = (Geometry) main.getPieceNode().getChild( main.sLastSelectedName );
            
        	// The source comes from the selected piece's stored data, whose x, y, z still hold its
        	// current square, because only PerformMove writes them.
        	int bX10 = s.getUserData("bX");
        	int bY10 = s.getUserData("bY");
        	float x10 = s.getUserData("x");
        	float y10 = s.getUserData("y");
        	float z10 = s.getUserData("z");
            
            s = (Geometry) main.getPieceNode().getChild( GameID );  
	         

            String destGameID = s.getUserData("GameID");
            int bX2 = s.getUserData("bX");
        	int bY2 = s.getUserData("bY"); 
	        float x2 = s.getUserData("x");
	        float y2 = s.getUserData("y");
	        float z2 = s.getUserData("z");        	
	         
			for (int i=0; i < main.destTilesNode.getQuantity(); i++  ) {
	         	    
    			int bX1 = main.destTilesNode.getChild(i).getUserData("bX");
    			int bY1 = main.destTilesNode.getChild(i).getUserData("bY");
    			String MyGameID = main.destTilesNode.getChild(i).getUserData("ID");
    			String CastlingPiece = main.destTilesNode.getChild(i).getUserData("CastlingPiece");
			
    			// A tile counts as lit when its ID is not ""; only the first matching tile is
    			// used.
    			if ( (( bX1 == bX2) && (bY1 == bY2) )  && ( "".equals(MyGameID ) == false )  )    {
    	    	
    	    	float tmpsourceX = x10;
    	    	float tmpsourceY = y10;   	    	
    	    	float tmpsourceZ = z10;
    	    	int tmpdestbX = bX2;
    	    	int tmpdestbY =  bY2;
    	    	float tmpdestX = x2;
    	       	float tmpdestY = y2;
    	       	float tmpdestZ = z2;	
                String sCapturePiece = GameID;
			    String CommandType = "MOVE";

    			TransmitMovePT1( 	main.sLastSelectedName , bX10 ,  bY10, tmpsourceX,  tmpsourceY,  tmpsourceZ,  tmpdestbX,  tmpdestbY,  tmpdestX ,  tmpdestY ,  tmpdestZ , sCapturePiece  , CommandType  , CastlingPiece );
    			
    			return;
    				
    	    }          
        	    
         }
        }
		
    }

    

    /**
     * Handles a click on a destination tile and requires main.sLastSelectedName to name a piece in
     * pieceNode. It accepts destination tiles whose ID is "empty" or starts with "EP", and any
     * tile whose ID is "", and ignores other clicks. The source is taken from the selected piece's
     * stored data and the target from the tile's.
     */
    @Override
    public void ProcessDestinationSelected( Geometry s) {
    	
        Geometry s1;
        float tmpsourceX, tmpsourceY, tmpsourceZ, tmpdestX, tmpdestY, tmpdestZ;
        int bX, bY, tmpsourcebX, tmpsourcebY;
        String type, ID, CommandType , CapturePiece;
        
        
        s1 = (Geometry) main.getPieceNode().getChild( main.sLastSelectedName );     
       	tmpsourcebX = s1.getUserData("bX");
       	tmpsourcebY = s1.getUserData("bY");        	
        tmpsourceX = s1.getUserData("x");
        tmpsourceY = s1.getUserData("y");
        tmpsourceZ = s1.getUserData("z");

        bX = s.getUserData("bX");
        bY = s.getUserData("bY");
        tmpdestX = s.getUserData("x");
        tmpdestY = s.getUserData("y");
        tmpdestZ = s.getUserData("z");
    	
        type = s.getUserData("type");
        
        ID = s.getUserData("ID");
        
                    
        /* User has selected either a highlighted destination or the original piece , halo */
        
        if  ( (type.equals("destination")) && ( (ID.equals("empty"))  
            || (type.equals("destination")) && ( ID.startsWith("EP") )   )
            || (ID.equals("")  )  ) {
 
                String castlingpiece = s.getUserData("castlingpiece");
            	CommandType = "MOVE";
            	
            	// An en passant halo's ID is "EP" plus the pawn's name, so dropping the first two
            	// characters gives the captured pawn. Captures made by clicking a piece go through
            	// ProcessPieceSelected instead.
            	if ( ID.startsWith("EP") ) {  // En Passant Move
                    
                    CapturePiece = ID.substring(2, ID.length());
                }
	            else {
	                CapturePiece = "";
	            }
            	
            	TransmitMovePT1( main.sLastSelectedName ,  tmpsourcebX,  tmpsourcebY, tmpsourceX, tmpsourceY,  tmpsourceZ,  bX,  bY,  tmpdestX, tmpdestY,  tmpdestZ , CapturePiece , CommandType, castlingpiece  );
	                        
	  
        }
        return;
        
    }

 	
    /**
     * White pawns advance toward higher bX and black ones toward lower bX; any colour other than
     * "W" is treated as black.
     */
    private  void CheckPawn( Boolean bCheckStaticFlag , String sName , String sType , int bX , int bY,  float x,  float y,  float z, String sColour , char cType ) {
        
       
        if ( (sColour).equals("W") )  {
              CheckNorthPawn ( bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );
        }	
	    else {
            CheckSouthPawn ( bCheckStaticFlag , sName , sType , bX ,  bY,  x,  y, z, sColour , cType );	    	
        } 
    }


    /* Lists the moves of all black pieces; entry 0 holds the number of moves found */
    private String [] getAllMoves( String [][] gameminiarray ) {

        // Fixed size 9999 with slot 0 reserved for the count, so at most 9998 moves fit; one more
        // would throw ArrayIndexOutOfBoundsException.
        String [] allmovesarray = new String[9999];
        int movecounter = 1;

        for (int i=1; i<=8; i++) {
            for (int j=1; j<=8; j++ ) {

                if ( !(gameminiarray[i][j].equals("") ) ) {

                    String [] field = gameminiarray[i][j].split(":");
                    String sName = field[0];
                    String sType = field[1];
                    String sColour = field[2];
                    String sbX = field[3];
                    String sbY = field[4];

                    if (sColour.equals("B")) {

                        // The scan reads main.boardArray and the live chesspresso position, not
                        // gameminiarray, and passes square i, j with zero scene coordinates; only
                        // the tiles it lights are read back below.
                        CalculatePossibleMoves( false , sName , sType , i , j , 0.0f , 0.0f , 0.0f , sColour , sColour.charAt(0) );

                        for (int k=0; k < main.destTilesNode.getQuantity(); k++ ) {
                            Geometry tile = (Geometry) main.destTilesNode.getChild(k);
                            if ( !((String) tile.getUserData("ID")).equals("") ) {
                                char [] tileName = tile.getName().toCharArray();
                                // Entry layout is source bX, source bY, target bX digit, target bY
                                // digit, name, type, colour. Tile names are two digits, so "57"
                                // yields target 5 and 7. The source values come from the cell
                                // text, not from i and j.
                                allmovesarray[movecounter] = sbX + ":" + sbY + ":" + tileName[0] + ":" + tileName[1] + ":" + sName + ":" + sType + ":" + sColour;
                                movecounter++;
                            }
                        }

                        // Highlights are cleared after each piece so the next piece's tiles are
                        // not mixed in.
                        main.ResetDestNodes(false);
                    }
                }
            }
        }

        allmovesarray[0] = String.valueOf(movecounter - 1);
        return allmovesarray;
    }


    /**
     * Copies indices 1 to 8 only, leaving row and column 0 of the copy null. The strings are
     * shared, and because CommitMove only reassigns cells, later moves on the original do not
     * reach the copy.
     */
    private String [][] copyArray( String [][] gameminiarray ) {

        String [][] copy = new String[9][9];

        for (int i=1; i<=8; i++) {
            for (int j=1; j<=8; j++ ) {
                copy[i][j] = gameminiarray[i][j];
            }
        }

        return copy;
    }


    /**
     * Scores every move from getAllMoves by searching the rest of the tree with the full window
     * -10000 to 10000, and returns the entry string with the best value. Because of >=, ties go to
     * the later move; with no moves the result is "".
     */
    private String minimaxRoot( int depth , String [][] gameminiarray , Boolean isMaximisingPlayer ) {

        String [][] board = gameminiarray;
        String [] allmovesarray = getAllMoves(gameminiarray);
        String bestMoveFound = "";
        int bestMove = -9999;

        for (int i=1; i <= Integer.parseInt(allmovesarray[0]); i++) {

            String newGameMove = allmovesarray[i];
            String [][] tempBoard = new String[9][9];
            String [][] savedBoard = copyArray(board);

            // CommitMove changes board in place, so a copy is taken first, and board is pointed at
            // a fresh copy afterwards before the next move is tried.
            int value = minimax( depth - 1 , CommitMove(newGameMove, board) , -10000 , 10000 , !isMaximisingPlayer );

            board = copyArray(savedBoard);

            if (value >= bestMove) {
                bestMove = value;
                bestMoveFound = newGameMove;
            }
        }

        return bestMoveFound;
    }


    /**
     * Moves the cell text from source to target in place and returns the same array; whatever
     * stood on the target is overwritten, which is how a capture is modelled. For "2:5:4:5:..."
     * cell [4][5] takes [2][5], and [2][5] becomes "".
     */
    private String [][] CommitMove( String move , String [][] gameminiarray ) {

        String [] field = move.split(":");
        int sourcebX = Integer.parseInt(field[0]);
        int sourcebY = Integer.parseInt(field[1]);
        int destbX = Integer.parseInt(field[2]);
        int destbY = Integer.parseInt(field[3]);

        gameminiarray[destbX][destbY] = gameminiarray[sourcebX][sourcebY];
        gameminiarray[sourcebX][sourcebY] = "";

        return gameminiarray;
    }


    /* Minimax search with alpha-beta pruning */
    private int minimax( int depth , String [][] gameminiarray , int alpha , int beta , Boolean isMaximisingPlayer ) {

        String [][] board = gameminiarray;
        positionCount++;

        // At depth 0 the material score is negated, so positions better for Black score higher: a
        // lone white queen against a black rook evaluates to 90 - 50 = 40 and comes back as -40.
        if (depth == 0) {
            return -evaluateBoard(gameminiarray);
        }

        String [] allmovesarray = getAllMoves(gameminiarray);

        if (isMaximisingPlayer) {
            int bestMove = -9999;
            for (int i=1; i <= Integer.parseInt(allmovesarray[0]); i++) {
                String [][] tempBoard = new String[9][9];
                String [][] savedBoard = copyArray(board);
                bestMove = Math.max(bestMove, minimax( depth - 1 , CommitMove(allmovesarray[i], board) , alpha , beta , !isMaximisingPlayer ));
                board = copyArray(savedBoard);
                // alpha holds the best value the maximiser can already guarantee. Once it reaches
                // beta, the remaining moves cannot change the parent's choice, so the loop returns
                // early.
                alpha = Math.max(alpha, bestMove);
                if (beta <= alpha) {
                    return bestMove;
                }
            }
            return bestMove;
        }

        // Minimising side, mirrored: beta falls with each result and the loop stops once beta <=
        // alpha. With no moves, either branch returns its starting value of 9999 or -9999.
        int bestMove = 9999;
        for (int i=1; i <= Integer.parseInt(allmovesarray[0]); i++) {
            String [][] tempBoard = new String[9][9];
            String [][] savedBoard = copyArray(board);
            bestMove = Math.min(bestMove, minimax( depth - 1 , CommitMove(allmovesarray[i], board) , alpha , beta , !isMaximisingPlayer ));
            board = copyArray(savedBoard);
            beta = Math.min(beta, bestMove);
            if (beta <= alpha) {
                return bestMove;
            }
        }
        return bestMove;
    }


    /**
     * Sums getPieceValue over all 64 cells, so White material counts positive, Black negative and
     * empty cells 0.
     */
    private int evaluateBoard( String [][] gameminiarray ) {

        int totalEvaluation = 0;

        for (int i=1; i<=8; i++) {
            for (int j=1; j<=8; j++ ) {
                totalEvaluation += getPieceValue(gameminiarray[i][j]);
            }
        }

        return totalEvaluation;
    }


    /**
     * Cells read "name:type:colour...". Colour "W" counts positive and any other colour negative;
     * null or "" scores 0.
     */
    private int getPieceValue( String piece ) {

        if ( piece != null && !piece.equals("") ) {
            String pieceColour = getPieceColour(piece);
            int absoluteValue = getAbsoluteValue(piece, pieceColour.equals("W"));
            return pieceColour.equals("W") ? absoluteValue : -absoluteValue;
        }

        return 0;
    }


    private String getPieceColour( String piece ) {
        return piece.split(":")[2];
    }


    /**
     * Material weights, with unknown types scoring 0. The king's 900 outweighs all other starting
     * material of one side, which is 8*10 + 2*50 + 4*30 + 90 = 390.
     */
    private int getAbsoluteValue( String piece , Boolean isWhite ) {

        String pieceType = getPieceType(piece);

        switch (pieceType) {
            case "PAWN":
                return 10;
            case "ROOK":
                return 50;
            case "KNIGHT":
                return 30;
            case "BISHOP":
                return 30;
            case "QUEEN":
                return 90;
            case "KING":
                return 900;
            default:
                return 0;
        }
    }


    private String getPieceType( String piece ) {
        return piece.split(":")[1];
    }


    /**
     * Runs a one-ply search: minimaxRoot at depth 1 calls minimax with depth 0, which returns the
     * evaluation at once. positionCount is reset first, so the printed count covers this search
     * only.
     */
    private String getBestMove( String [][] gameminiarray ) {

        if (gameOver()) {
            throw new UnsupportedOperationException("Game Over!");
        }

        positionCount = 0;
        long startTime = new Date().getTime();
        String bestMove = minimaxRoot(1, gameminiarray, true);
        long moveTime = new Date().getTime() - startTime;
        long positionsPerSecond = positionCount * 1000 / moveTime;

        System.out.println(positionCount);

        return bestMove;
    }


    private Boolean gameOver() {
        return false;
    }


    @Override
    public void MakeBestMove( String sFrombX , String sFrombY , String sTobX , String sTobY , String sExtra ) {

    }
}
